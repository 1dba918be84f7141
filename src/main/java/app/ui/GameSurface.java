package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import app.host.ActivityHolder;

/**
 * Draws a 640x480-proportioned virtual screen. Touch input is converted to virtual pixels.
 */
final class GameSurface extends SurfaceView implements SurfaceHolder.Callback, View.OnKeyListener, View.OnTouchListener {
    Bitmap bitmap;
    Object frameLock;
    /** Set when a frame is drawn, so a waiter that comes after the notify does not wait. */
    boolean frameDrawn;
    private Graphics graphics;
    private float lastTouchX;
    private float lastTouchY;
    private Matrix matrix;
    private Paint paint;
    private float scale;
    final Scene scene;

    private GameSurface(Scene scene) {
        super(ActivityHolder.instance.getActivity());
        this.scale = 1.0f;
        this.frameLock = new Object();
        this.scene = scene;
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        Display display = ActivityHolder.instance.getActivity().getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        // Fit a 640x480 virtual screen into the display.
        if (((float) displayWidth) / ((float) displayHeight) > 1.3333334f) {
            this.scale = ((float) displayHeight) / 480.0f;
        } else {
            this.scale = ((float) displayWidth) / 640.0f;
        }
        // At scale 1 there is no offscreen bitmap, and graphics is only created in surfaceCreated.
        if (this.scale != 1.0f) {
            this.matrix = new Matrix();
            this.matrix.setScale(this.scale, this.scale);
            this.paint = new Paint();
            this.paint.setFilterBitmap(true);
            this.bitmap = Bitmap.createBitmap(Math.round(((float) displayWidth) / this.scale), Math.round(((float) displayHeight) / this.scale), Bitmap.Config.ARGB_8888);
            this.graphics = new Graphics(new Canvas(this.bitmap));
        }
        getHolder().addCallback(this);
        setOnTouchListener(this);
        setOnKeyListener(this);
    }

    GameSurface(Scene scene, byte b) {
        this(scene);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (this.scale == 1.0f) {
            Canvas surfaceCanvas = holder.lockCanvas();
            this.graphics = new Graphics(surfaceCanvas);
            holder.unlockCanvasAndPost(surfaceCanvas);
        }
        // The callback is removed so this setup runs only for the first surface creation.
        holder.removeCallback(this);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only action 1 (up) is forwarded. Every key is reported as handled.
        switch (event.getAction() & 255) {
            case 1:
                this.scene.onKeyUp(keyCode);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                // Coordinates are divided by scale. At scale 1.5, a touch at x=300 becomes 200.
                this.scene.onPointerDown(Math.round(event.getX() / this.scale), Math.round(event.getY() / this.scale));
                break;
            case 1:
            // Action 3 (cancel) is treated like a release, so the scene always sees the pointer
            // end.
            case 3:
                this.scene.onPointerUp(Math.round(event.getX() / this.scale), Math.round(event.getY() / this.scale));
                break;
            case 2:
                // Only report moves of at least one virtual pixel.
                if (Math.abs(event.getX() - this.lastTouchX) >= this.scale || Math.abs(event.getY() - this.lastTouchY) >= this.scale) {
                    this.lastTouchX = event.getX();
                    this.lastTouchY = event.getY();
                    this.scene.onPointerMove(Math.round(event.getX() / this.scale), Math.round(event.getY() / this.scale));
                    break;
                }
            default:
                break;
        }
        return true;
    }

    @Override
    public final void invalidate() {
        SurfaceHolder holder = getHolder();
        Canvas surfaceCanvas = holder.lockCanvas();
        if (surfaceCanvas != null) {
            // save/restore keeps translations and clips from one frame out of the next.
            this.graphics.canvas.save();
            this.scene.draw(this.graphics);
            this.graphics.canvas.restore();
            // When scaled, the scene is drawn offscreen and then stretched onto the surface with
            // filtering.
            if (this.scale != 1.0f) {
                surfaceCanvas.drawBitmap(this.bitmap, this.matrix, this.paint);
            }
            holder.unlockCanvasAndPost(surfaceCanvas);
        }
        // It notifies even when no canvas was available, so waitForFrame callers are not left
        // blocked.
        if (this.frameLock != null) {
            synchronized (this.frameLock) {
                this.frameDrawn = true;
                this.frameLock.notify();
            }
        }
    }

    /**
     * Hiding the view (another page shown over it) drops its queued invalidate, so the frame the
     * loop waits for would never be drawn: the waiter is let go as if it were.
     */
    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE && this.frameLock != null) {
            synchronized (this.frameLock) {
                this.frameDrawn = true;
                this.frameLock.notify();
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean active) {
    }
}
