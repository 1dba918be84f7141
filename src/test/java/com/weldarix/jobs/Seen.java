package com.weldarix.jobs;

import android.os.SystemClock;

import com.weldarix.game.ui.GameController;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.game.ui.LayerManager;
import com.weldarix.media.ui.CheckBox;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.LabelBase;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.SocketConnection;
import com.weldarix.testing.GameRig;

import java.lang.reflect.Field;
import java.util.Vector;

/** What the player reads (the tip box, a screen's texts), and when the game takes a tap or typed text. */
final class Seen {
    private Seen() {
    }

    /**
     * Waits until a screen of this class is on top and takes taps: a new one ignores them for
     * 500 ms, and none is taken while 加载中 shows (a request waits for its answer).
     */
    static <T extends Widget2> T shown(GameRig rig, Class<T> type) {
        rig.waitFor(() -> type.isInstance(rig.top()) && !rig.top().isTouchBlocked() && !busy(rig), 10000);
        return type.cast(rig.top());
    }

    /** True while the game shows 加载中. */
    static boolean busy(GameRig rig) {
        try {
            Field connection = GameScreen.class.getDeclaredField("connection");
            connection.setAccessible(true);
            return !((SocketConnection) connection.get(rig.screen())).isPendingEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets ms of the game's clock pass (the rig's clock can lag the wall clock). */
    static void gameTime(GameRig rig, long ms) {
        long end = SystemClock.elapsedRealtime() + ms;
        rig.waitFor(() -> SystemClock.elapsedRealtime() >= end, ms * 10);
    }

    /** Waits for the native text page a tapped field opens, fills it and presses 确定 (GameRig.type). */
    static void type(GameRig rig, String... texts) {
        rig.type(texts);
    }

    /** The lines of the world's tip box (its last message), or "" before any. */
    static String tip(GameController world) {
        try {
            for (Class<?> c = world.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == LayerManager.class) {
                        f.setAccessible(true);
                        Field layers = LayerManager.class.getDeclaredField("layers");
                        layers.setAccessible(true);
                        Object tipBox = ((Object[]) layers.get(f.get(world)))[2];
                        Vector<?> lines = (Vector<?>) tipBox.getClass().getField("lines").get(tipBox);
                        return String.join("\n", lines.toArray(new String[0]));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no tip box in " + world);
    }

    /** A check box's text, with "*" after it while it is checked. */
    private static String checkBox(CheckBox box) {
        try {
            Field text = CheckBox.class.getDeclaredField("text");
            text.setAccessible(true);
            return text.get(box) + (box.isChecked() ? "*" : "");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen's title and every text it shows (a checked box's with "*"), joined with '|'. */
    static String texts(Widget2 screen) {
        StringBuilder sb = new StringBuilder(screen.getTitle());
        collect(screen, sb);
        return sb.toString();
    }

    private static void collect(Widget w, StringBuilder sb) {
        String text = w instanceof CheckBox ? checkBox((CheckBox) w)
                : w instanceof Label ? ((Label) w).getText()
                : w instanceof LabelBase ? ((LabelBase) w).getText()
                : w instanceof RichTextView ? ((RichTextView) w).getText() : null;
        if (text != null && !text.isEmpty()) {
            sb.append('|').append(text);
        }
        if (w instanceof WidgetContainer) {
            WidgetContainer c = (WidgetContainer) w;
            for (int i = 0; i < c.children.size(); i++) {
                collect(c.getChild(i), sb);
            }
        }
    }
}
