/*
 * Drives the client, against a stub server started with the ranking test's board, from the game
 * menu (key 4) into the rankings and then into the help guide. Two guide tabs are compared only by
 * a hash of the pixels in the text area, so the test proves that the second tab draws something
 * different, not what it says. The back button must land on RankingScreen again, and the close
 * button must leave no screen on top.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.weldarix.assistant.menu.AssistantMenu;
import com.weldarix.assistant.menu.MainMenu;
import com.weldarix.assistant.menu.RankingScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The help guide (小助手) opens from 我要变强, its second tab shows other help, 返回 and 关闭 leave it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class HelpGuideJobTest {
    /** What the guide's text area shows. */
    private static long text(GameRig rig) {
        // Folds about 24,800 sampled pixels (every third column from x 20 to 617, every third row
        // from y 90 to 459) into one number, multiplying by 31 at each step so their order counts;
        // long overflow just wraps, which does no harm since only equality is compared.
        long sum = 0;
        for (int y = 90; y < 460; y += 3) {
            for (int x = 20; x < 620; x += 3) {
                sum = sum * 31 + rig.pixel(x, y);
            }
        }
        return sum;
    }

    @Test
    public void guideTabsShowTheirHelpAndTheButtonsLeave() throws Exception {
        // Try-with-resources closes the stub server even when an assertion throws.
        try (GameServer server = GameServer.start(RankingJobTest.BOARD)) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.key(4);
            Seen.shown(rig, MainMenu.class);
            rig.tap(165, 392);                    // rankings
            Seen.shown(rig, RankingScreen.class);
            rig.tap(587, 25);                     // 我要变强
            Seen.shown(rig, AssistantMenu.class);
            // Lets the first tab draw for 300 ms, so its hash is not taken mid-render.
            rig.pump(300);
            long first = text(rig);
            rig.tap(136, 57);                     // the second tab, 我要有钱
            rig.pump(300);
            // Unequal hashes are all this checks: the tab switch changed the text area's pixels.
            assertNotEquals(first, text(rig));
            rig.tap(36, 25);                      // back to the rankings
            Seen.shown(rig, RankingScreen.class);
            // Reopens the guide so the close button is tested from the same screen as back.
            rig.tap(587, 25);
            Seen.shown(rig, AssistantMenu.class);
            rig.tap(604, 25);                     // 关闭 closes every screen
            rig.waitFor(() -> rig.top() == null, 5000);
            assertNull(rig.top());
        }
    }
}
