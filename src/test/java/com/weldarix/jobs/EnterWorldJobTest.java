package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Enter the world: the role's map is loaded and shown with the player's unit and the HUD. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class EnterWorldJobTest {
    @Test
    public void enteringTheGameShowsTheMapWithThePlayerAndTheHud() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            assertEquals("stub", GameState.INSTANCE.getWorld().name);
            assertEquals(1, server.count(0x23));
            Navigator player = GameState.INSTANCE.getPlayer();
            assertEquals("云中客", player.getLabel());
            assertEquals(400, player.getX());
            // The view is centred on the player (400,480 on the map): its unit stands mid-screen
            // on the grass, the HP bar of the status panel is full and red.
            int grass = rig.pixel(60, 300);
            assertNotEquals(grass, rig.pixel(320, 220));
            int hp = rig.pixel(120, 30);
            assertTrue(Integer.toHexString(hp), (hp >> 16 & 0xff) > 0xa0 && (hp >> 8 & 0xff) < 0x80);
        }
    }
}
