package com.weldarix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.ui.ActionPanel;
import app.ui.ViewSwitcher;

import com.weldarix.assistant.menu.ConquestScreen;
import com.weldarix.c.action.ActionManager;
import com.weldarix.c.game.GameState;
import com.weldarix.device.GameMIDlet;
import com.weldarix.game.ui.GameController;
import com.weldarix.game.ui.GameController2;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.media.ui.Widget2;
import com.weldarix.net.connection.SocketConnection;
import com.weldarix.settings.ui.CreateRoleScreen;
import com.weldarix.settings.ui.GameZoneScreen;
import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.settings.ui.RoleListScreen;
import com.weldarix.settings.ui.SoundSettingScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the program as its players do: GameMIDlet on a 960x720 landscape display (the test class
 * carries {@code @Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)} and native
 * graphics), the game's own loop thread, and the player's input at virtual-screen coordinates.
 */
public final class GameRig {
    public static final String DISPLAY = "w960dp-h720dp-land-mdpi";

    public final GameMIDlet activity;
    private final float scale;

    private GameRig(GameMIDlet activity, float scale) {
        this.activity = activity;
        this.scale = scale;
    }

    /** Starts the program and turns the looper until its first world shows. */
    public static GameRig start() {
        ActivityController<GameMIDlet> controller = Robolectric.buildActivity(GameMIDlet.class);
        GameMIDlet activity = controller.get();
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        Display.screen = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
        // The phone's identity, which a device gives and Robolectric leaves empty.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId(System.getProperty("device.imei", "860000000000001"));
        // The device's media player, which knows how long a sound asset lasts: a minute each.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller.create().start().resume().visible();
        GameRig rig = new GameRig(activity, Math.min(display.getWidth() / 640f, display.getHeight() / 480f));
        rig.waitFor(() -> rig.screen() != null && rig.world() != null && rig.world().getTopWidget() != null, 10000);
        // The first screen takes taps only after its first few seconds.
        rig.pump(3000);
        return rig;
    }

    public GameScreen screen() {
        return (GameScreen) ViewSwitcher.getInstance(activity).page;
    }

    public GameController world() {
        return screen().getWorld();
    }

    public Widget2 top() {
        return world().getTopWidget();
    }

    /**
     * Keeps the main looper turning for ms while the game's own thread runs; the device clock
     * (SystemClock, which the game's frames and gestures read) follows the wall clock.
     */
    public void pump(long ms) {
        long last = System.currentTimeMillis();
        long end = last + ms;
        do {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        } while (last < end);
    }

    /** Pumps until the condition holds; fails after ms. */
    public void waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + ms + " ms");
            }
            pump(20);
        }
    }

    /**
     * Does what a new player does from the start into the world, against the stand-in server's
     * example script (GameServer.start()): taps the splash, 开始游戏 on the title menu (the Xiaomi
     * sign-in with the example account, set here when not set), 连接服务器 on the zone list, 确定
     * on the role creation once the random name is in, 进入游戏 on the role list; then closes the
     * welcome screen (开始征战天下) that the world opens, and returns once the world shows its map
     * and HUD with no screen over them and the role's skills are set up.
     */
    public void enterWorld() {
        if (System.getProperty("xiaomi.uid") == null) {
            System.setProperty("xiaomi.uid", "10001");
            System.setProperty("xiaomi.session", "stub-session");
        }
        waitForTop(SoundSettingScreen.class, 10000);
        tap(320, 240);
        waitForTop(MainMenuScreen.class, 10000);
        tapWhenAnswered(103, 319);
        waitForTop(GameZoneScreen.class, 10000);
        tapWhenAnswered(320, 427);
        CreateRoleScreen create = waitForTop(CreateRoleScreen.class, 10000);
        waitFor(() -> create.nameInput.getText().length() > 0, 10000);
        tapWhenAnswered(548, 407);
        waitForTop(RoleListScreen.class, 10000);
        tapWhenAnswered(417, 427);
        waitFor(() -> world() instanceof GameController2 && top() instanceof ConquestScreen, 20000);
        tapWhenAnswered(605, 25);
        waitFor(() -> top() == null && GameState.INSTANCE.getWorld() != null && ActionManager.instance.isInitialized(), 10000);
    }

    /**
     * Taps once the game takes touches: no request it waits for is unanswered (it shows 加载中
     * and drops touches meanwhile) and the top screen is past its first half second.
     */
    private void tapWhenAnswered(float x, float y) {
        waitFor(() -> {
            try {
                Field connection = GameScreen.class.getDeclaredField("connection");
                connection.setAccessible(true);
                return ((SocketConnection) connection.get(screen())).isPendingEmpty()
                        && (top() == null || !top().isTouchBlocked());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 35000);
        pump(100);
        tap(x, y);
    }

    /** Waits until the top screen is of the given class, and returns it. */
    public <T> T waitForTop(Class<T> type, long ms) {
        waitFor(() -> type.isInstance(top()), ms);
        return type.cast(top());
    }

    /** A touch event as the display hands it to the game's surface. */
    private void event(int action, float x, float y, long down) {
        List<View> surfaces = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), SurfaceView.class, surfaces);
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x * scale, y * scale, 0);
        surfaces.get(0).dispatchTouchEvent(e);
        e.recycle();
    }

    public void press(float x, float y, long hold) {
        long down = SystemClock.uptimeMillis();
        event(MotionEvent.ACTION_DOWN, x, y, down);
        pump(hold);
        event(MotionEvent.ACTION_UP, x, y, down);
        pump(200);
    }

    public void tap(float x, float y) {
        press(x, y, 100);
    }

    /** Held past the game's two seconds. */
    public void longPress(float x, float y) {
        press(x, y, 2300);
    }

    public void drag(float x1, float y1, float x2, float y2) {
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

    /** The back key (4) goes to the activity, which gives it to the page shown; others to the window. */
    public void key(int code) {
        if (code == KeyEvent.KEYCODE_BACK) {
            activity.onBackPressed();
        } else {
            activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        pump(200);
    }

    /**
     * Waits for the native text page a tapped field opens, fills its fields in order, presses its
     * first button and waits for the game to show again.
     */
    public void type(String... texts) {
        waitFor(() -> ViewSwitcher.getInstance(activity).page instanceof ActionPanel
                && ViewSwitcher.getInstance(activity).page.getView().isShown(), 5000);
        pump(100);
        View root = activity.getWindow().getDecorView();
        List<View> fields = new ArrayList<>();
        collect(root, EditText.class, fields);
        for (int i = 0, f = 0; i < texts.length && f < fields.size(); f++) {
            if (fields.get(f).isShown()) {
                ((EditText) fields.get(f)).setText(texts[i++]);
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
        waitFor(() -> !(ViewSwitcher.getInstance(activity).page instanceof ActionPanel)
                && ViewSwitcher.getInstance(activity).page.getView().isShown(), 5000);
    }

    /** The colour the display shows at a virtual-screen point. */
    public int pixel(int x, int y) {
        return Display.screen.getPixel(Math.round(x * scale), Math.round(y * scale));
    }

    public void shot(File file) throws Exception {
        pump(100);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Display.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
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
