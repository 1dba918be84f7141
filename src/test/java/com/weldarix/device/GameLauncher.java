package com.weldarix.device;

import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the program here (README): Robolectric hosts GameMIDlet on a 960x720 landscape
 * display, the game's own loop thread runs, and this class plays the player's part from a steps
 * file (property {@code steps}); shots go to the folder of property {@code shots} (default
 * target/shots). Steps, one a line ({@code #} starts a comment; coordinates are on the virtual
 * 640x480 screen): {@code wait MS}, {@code tap X Y}, {@code longpress X Y},
 * {@code drag X1 Y1 X2 Y2}, {@code key CODE} (back is 4), {@code type TEXT[|TEXT2...]} (fills the
 * native text page's fields in order and presses its first button), {@code shot NAME}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class GameLauncher {
    @Test
    public void run() throws Exception {
        File shots = new File(System.getProperty("shots", "target/shots"));
        List<String> steps = Files.readAllLines(new File(System.getProperty("steps")).toPath(), StandardCharsets.UTF_8);
        GameRig rig = GameRig.start();
        for (String line : steps) {
            String[] w = line.trim().split("\\s+", 2);
            String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
            System.out.println("[start] " + line);
            switch (w[0]) {
                case "wait": rig.pump(Long.parseLong(a[0])); break;
                case "tap": rig.tap(f(a[0]), f(a[1])); break;
                case "longpress": rig.longPress(f(a[0]), f(a[1])); break;
                case "drag": rig.drag(f(a[0]), f(a[1]), f(a[2]), f(a[3])); break;
                case "key": rig.key(Integer.parseInt(a[0])); break;
                case "type": rig.type(w[1].split("\\|")); break;
                case "shot": rig.shot(new File(shots, a[0] + ".png")); break;
                default: break;
            }
        }
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }
}
