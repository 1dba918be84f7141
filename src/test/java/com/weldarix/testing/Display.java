/*
 * Replaces SurfaceView's holder with one whose canvas draws straight into the static screen
 * bitmap, so what the game renders can be read back as pixels.
 */
package com.weldarix.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The display's part of the host: Robolectric's SurfaceView holder gives no canvas, so this shadow
 * gives the game's surface one that draws into {@link #screen}, what the display shows.
 */
@Implements(SurfaceView.class)
public class Display extends ShadowSurfaceView {
    /**
     * Must be assigned before the game first locks a canvas; GameRig.start creates it at the
     * display's size.
     */
    public static Bitmap screen;

    private final SurfaceHolder holder = new Holder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    static final class Holder implements SurfaceHolder {
        /**
         * Callbacks are dropped, so this holder never reports surface creation or changes to them.
         */
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        public Canvas lockCanvas() { return new Canvas(screen); }
        /**
         * The dirty rectangle is ignored, and the whole bitmap is handed out each time.
         */
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        /**
         * There is nothing to post, since the drawing already went into screen.
         */
        public void unlockCanvasAndPost(Canvas canvas) { }
        public Rect getSurfaceFrame() { return new Rect(0, 0, screen.getWidth(), screen.getHeight()); }
        public Surface getSurface() { return null; }
    }
}
