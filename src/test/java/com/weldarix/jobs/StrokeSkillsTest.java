package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.os.SystemClock;

import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The drawn strokes of skills (GestureRecognizer and the world's matcher): each of the six
 * figures, drawn by hand at its own size over a wolf, casts the skill of that stroke; a scribble
 * is not recognised and a figure of an unlearnt skill is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class StrokeSkillsTest {
    /** Corners in the unit square: slash, cross, triangle, (circle), V, inverted V. */
    private static final double[][] FIGURES = {
        {0, 0, 1, 1},
        {0, 0, 1, 1, 1, 0, 0, 1},
        {0.5, 0, 0, 1, 1, 1, 0.5, 0},
        null,
        {0, 0, 0.5, 1, 1, 0},
        {0, 1, 0.5, 0, 1, 1},
    };

    @Test
    public void eachFigureCastsItsSkill() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            FieldWorld.enter(rig, server);
            // A wolf at (390, 180) on the screen, 100 px up and to the right of the player.
            FieldWorld.wolf(rig, 100, 470, 420);

            stroke(rig, figure(4, 70));
            rig.waitFor(() -> "未学会该手势的技能".equals(Seen.tip(rig.world())), 3000);
            stroke(rig, 350, 140, 430, 150, 360, 160, 420, 170, 350, 220);
            rig.waitFor(() -> "无法识别的手势".equals(Seen.tip(rig.world())), 3000);

            // SET_SKILL_LEVELS: all six of the class's skills at level 1.
            rig.screen().onMessage(GameServer.frame(0x15, 0, out -> {
                out.writeShort(0);
                out.writeInt(6);
                out.write(new byte[]{1, 1, 1, 1, 1, 1});
            }));
            for (int f = 0; f < FIGURES.length; f++) {
                int casts = server.count(0x42);
                stroke(rig, figure(f, 60 + 12 * f));
                rig.waitFor(() -> server.count(0x42) > casts, 3000);
                assertEquals("stroke " + f, f + 1, skill(server.last(0x42)));
                rig.pump(1500);
            }
        }
    }

    /** The figure's corners (the circle: 17 points from the top, anticlockwise), size px wide. */
    private static float[] figure(int f, int size) {
        double[] unit = FIGURES[f];
        if (unit == null) {
            unit = new double[34];
            for (int n = 0; n <= 16; n++) {
                double angle = -Math.PI / 2 - 2 * Math.PI * n / 16;
                unit[n * 2] = 0.5 + 0.5 * Math.cos(angle);
                unit[n * 2 + 1] = 0.5 + 0.5 * Math.sin(angle);
            }
        }
        float[] points = new float[unit.length];
        for (int i = 0; i < unit.length; i += 2) {
            points[i] = (float) (390 - size / 2 + unit[i] * size);
            points[i + 1] = (float) (180 - size / 2 + unit[i + 1] * size);
        }
        return points;
    }

    /** A finger drawing through the points, five moves a side. */
    private static void stroke(GameRig rig, float... points) throws Exception {
        Method event = GameRig.class.getDeclaredMethod("event", int.class, float.class, float.class, long.class);
        event.setAccessible(true);
        long down = SystemClock.uptimeMillis();
        event.invoke(rig, MotionEvent.ACTION_DOWN, points[0], points[1], down);
        for (int i = 2; i < points.length; i += 2) {
            for (int k = 1; k <= 5; k++) {
                float x = points[i - 2] + (points[i] - points[i - 2]) * k / 5;
                float y = points[i - 1] + (points[i + 1] - points[i - 1]) * k / 5;
                event.invoke(rig, MotionEvent.ACTION_MOVE, x, y, down);
                rig.pump(40);
            }
        }
        event.invoke(rig, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], down);
        rig.pump(300);
    }

    /** The skill number of a targeted cast (0x42). */
    private static int skill(DataInputStream in) throws Exception {
        in.skipBytes(16);
        return in.readShort();
    }
}
