package app.ui;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

public abstract class Scene extends Page {
    protected GameSurface surface = new GameSurface(this, (byte) 0);

    protected abstract void draw(Graphics graphics);

    /**
     * A full press is fed as KeyEvent action 0 (down), then 1 (up). The back key (4) is always
     * consumed. Other keys go to the base Page, which does not consume them.
     */
    @Override
    public final boolean onKey2(int key) {
        // Feed a full key press (down, then up) to the surface.
        this.surface.onKey(this.surface, key, new KeyEvent(0, key));
        this.surface.onKey(this.surface, key, new KeyEvent(1, key));
        return key == 4 ? true : super.onKey2(key);
    }

    protected void onKeyUp(int key) {
    }

    protected void onPointerDown(int x, int y) {
    }

    protected void onPointerMove(int x, int y) {
    }

    protected void onPointerUp(int x, int y) {
    }

    public final int getHeight() {
        return this.surface.bitmap.getHeight();
    }

    public final int getWidth() {
        return this.surface.bitmap.getWidth();
    }

    public final boolean isVisible() {
        return this.surface.isShown();
    }

    public final void refresh() {
        synchronized (this.surface.frameLock) {
            this.surface.frameDrawn = false;
        }
        this.surface.postInvalidate();
    }

    @Override
    public final View getView() {
        return this.surface;
    }

    public final Bitmap getBitmap() {
        return this.surface.bitmap;
    }

    /**
     * Blocks until the surface's next invalidate() calls notify. An interrupt returns early
     * without notice.
     */
    public final void waitForFrame() {
        synchronized (this.surface.frameLock) {
            try {
                // The UI thread may draw the frame before this thread gets here: then its notify
                // has passed and waiting would stop the loop for good.
                if (!this.surface.frameDrawn) {
                    this.surface.frameLock.wait();
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
