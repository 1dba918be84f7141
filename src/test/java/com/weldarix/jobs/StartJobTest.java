/*
 * Checks the first screens: the splash world opens with the sound settings on top and draws
 * something. Its music toggle mutes the game without leaving the splash. A tap in the middle then
 * moves on to the account world, where one 0xFF00B request reaches the stub server.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.c.game.GameState;
import com.weldarix.game.ui.AccountPanel;
import com.weldarix.game.ui.OverlayPresenter;
import com.weldarix.settings.ui.SoundSettingScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start shows the splash world with its sound screen (music toggle), and a tap goes on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class StartJobTest {
    @Test
    public void splashShowsAndATapGoesOnToTheAccountWorld() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            assertTrue(rig.world() instanceof OverlayPresenter);
            rig.waitForTop(SoundSettingScreen.class, 5000);
            // A pixel value of 0 is fully transparent black, so nonzero means the splash has drawn
            // there.
            assertNotEquals(0, rig.pixel(320, 100));
            rig.tap(590, 50); // the music toggle: muted, still on the splash
            rig.waitFor(() -> GameState.INSTANCE.getSound().isSilent(), 3000);
            // Muting must not count as the tap that leaves the splash.
            assertTrue(rig.world() instanceof OverlayPresenter);
            rig.tap(320, 240);
            rig.waitFor(() -> rig.world() instanceof AccountPanel, 5000);
            rig.waitFor(() -> server.count(0xFF00B) == 1, 5000);
        }
    }
}
