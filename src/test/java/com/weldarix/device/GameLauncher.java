package com.weldarix.device;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start of the program here: Robolectric hosts GameMIDlet on a 960x720 landscape display, the
 * game's own loop thread runs, and this class plays the player's part from a steps file (property
 * {@code steps}); shots go to the folder of property {@code shots} (default target/shots).
 * Steps, one a line ({@code #} starts a comment; coordinates are on the virtual 640x480 screen):
 * {@code wait MS}, {@code tap X Y}, {@code longpress X Y}, {@code drag X1 Y1 X2 Y2}, {@code key CODE}
 * (back is 4), {@code type TEXT[|TEXT2...]} (fills the native text page's fields in order and
 * presses its first button), {@code shot NAME}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h720dp-land-mdpi", shadows = GameLauncher.DisplaySurface.class)
public class GameLauncher {
    /** What the display shows: the surface's canvas draws into it. */
    static Bitmap display;

    /** Gives the game's SurfaceView the display's canvas, which Robolectric's holder does not. */
    @Implements(SurfaceView.class)
    public static class DisplaySurface extends ShadowSurfaceView {
        private final SurfaceHolder holder = new DisplayHolder();

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    static final class DisplayHolder implements SurfaceHolder {
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        public Canvas lockCanvas() { return new Canvas(display); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        public void unlockCanvasAndPost(Canvas canvas) { }
        public Rect getSurfaceFrame() { return new Rect(0, 0, display.getWidth(), display.getHeight()); }
        public Surface getSurface() { return null; }
    }

    private GameMIDlet activity;
    private float scale;

    @Test
    public void run() throws Exception {
        File shots = new File(System.getProperty("shots", "target/shots"));
        shots.mkdirs();
        List<String> steps = Files.readAllLines(new File(System.getProperty("steps")).toPath(), StandardCharsets.UTF_8);
        ActivityController<GameMIDlet> controller = Robolectric.buildActivity(GameMIDlet.class);
        activity = controller.get();
        android.view.Display screen = activity.getWindowManager().getDefaultDisplay();
        display = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        scale = Math.min(screen.getWidth() / 640f, screen.getHeight() / 480f);
        // The phone's identity, which a device gives and Robolectric leaves empty.
        shadowOf((android.telephony.TelephonyManager) activity.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId(System.getProperty("device.imei", "860000000000001"));
        controller.create().start().resume().visible();
        for (String line : steps) {
            String[] w = line.trim().split("\\s+", 2);
            String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
            System.out.println("[start] " + line);
            switch (w[0]) {
                case "wait": pump(Long.parseLong(a[0])); break;
                case "tap": touch(a, 100); break;
                case "longpress": touch(a, 2300); break;
                case "drag": drag(a); break;
                case "key": key(Integer.parseInt(a[0])); break;
                case "type": type(w[1]); break;
                case "shot": shot(new File(shots, a[0] + ".png")); break;
                default: break;
            }
        }
    }

    /** Keeps the main looper turning for ms while the game's own thread runs. */
    private void pump(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** A touch event as the display hands it to the game's surface. */
    private void event(int action, float x, float y, long down) {
        List<View> surfaces = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), SurfaceView.class, surfaces);
        View surface = surfaces.get(0);
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x * scale, y * scale, 0);
        surface.dispatchTouchEvent(e);
        e.recycle();
    }

    private void touch(String[] a, long hold) throws InterruptedException {
        float x = Float.parseFloat(a[0]), y = Float.parseFloat(a[1]);
        long down = SystemClock.uptimeMillis();
        event(MotionEvent.ACTION_DOWN, x, y, down);
        pump(hold);
        event(MotionEvent.ACTION_UP, x, y, down);
        pump(200);
    }

    private void drag(String[] a) throws InterruptedException {
        float x1 = Float.parseFloat(a[0]), y1 = Float.parseFloat(a[1]);
        float x2 = Float.parseFloat(a[2]), y2 = Float.parseFloat(a[3]);
        long down = SystemClock.uptimeMillis();
        event(MotionEvent.ACTION_DOWN, x1, y1, down);
        pump(60);
        for (int i = 1; i <= 10; i++) {
            event(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, down);
            pump(60);
        }
        event(MotionEvent.ACTION_UP, x2, y2, down);
        pump(200);
    }

    private void key(int code) throws InterruptedException {
        // The display hands the back key to the activity, which gives it to the page shown.
        if (code == 4) {
            activity.onBackPressed();
        } else {
            activity.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
        }
        pump(200);
    }

    private void type(String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        List<View> fields = new ArrayList<>();
        collect(root, EditText.class, fields);
        String[] parts = text.split("\\|");
        for (int i = 0, f = 0; i < parts.length && f < fields.size(); f++) {
            if (fields.get(f).isShown()) {
                ((EditText) fields.get(f)).setText(parts[i++]);
            }
        }
        List<View> buttons = new ArrayList<>();
        collect(root, Button.class, buttons);
        for (View b : buttons) {
            if (b.isShown()) {
                b.performClick();
                break;
            }
        }
        pump(200);
    }

    private void shot(File file) throws Exception {
        pump(100);
        try (FileOutputStream out = new FileOutputStream(file)) {
            display.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] wrote " + file);
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

}
