package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.ReviveScreen;
import com.weldarix.c.game.GameState;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The status panel's HP bar follows the server's HP, a system text shows in the tip box,
 * after death the revive countdown opens ReviveScreen, whose gold button asks to revive, and the
 * team's members out of sight are asked for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class HudJobTest {
    @Test
    public void hpTextsAndTheReviveCountdown() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // The HP bar runs from x 64 to 188 at y 26-34 of the status panel.
            assertTrue(red(rig.pixel(170, 30)));
            selfChange(rig, 11, 2, new byte[]{0, 0, 0, 40});
            rig.waitFor(() -> !red(rig.pixel(170, 30)), 3000);
            assertTrue(red(rig.pixel(80, 30)));

            rig.screen().onMessage(GameServer.frame(0x6, 0, out -> {
                out.writeUTF("前方妖气弥漫，小心");
                out.writeByte(0);
                out.writeInt(0xFF0000);
            }));
            rig.waitFor(() -> "前方妖气弥漫，小心".equals(Seen.tip(rig.world())), 3000);

            // Dead (key 2), then the revive window: 5 gold, a minute to wait.
            selfChange(rig, 2, 6, new byte[]{1});
            long end = ByteUtils.counter + 60000;
            rig.screen().onMessage(GameServer.frame(0x5004, 0, out -> {
                out.writeByte(5);
                out.writeLong(end);
            }));
            rig.pump(1500);
            rig.tap(320, 240);
            ReviveScreen revive = rig.waitForTop(ReviveScreen.class, 3000);
            rig.pump(600);
            int[] buy = Spot.text(revive, "5金买活");
            rig.tap(buy[0], buy[1]);
            rig.waitFor(() -> server.count(0x5005) == 1, 3000);
            assertFalse(rig.top() instanceof ReviveScreen);

            // A team of five whose four others are out of sight: all five ids are asked for.
            int self = GameState.INSTANCE.getPlayer().getEntityId();
            rig.screen().onMessage(GameServer.frame(0x80001E06, 0, out -> {
                out.writeInt(3);
                out.writeInt(5);
                out.writeInt(self);
                for (int id = 901; id <= 904; id++) {
                    out.writeInt(id);
                }
            }));
            rig.waitFor(() -> server.count(0x1E07) == 1, 3000);
            DataInputStream asked = server.last(0x1E07);
            asked.readByte();
            assertEquals(5, asked.readInt());
        }
    }

    private static boolean red(int color) {
        return (color >> 16 & 0xFF) > 150 && (color >> 8 & 0xFF) < 100;
    }

    /** SELF_CHANGE: one property of the player, with its encoding and bytes. */
    static void selfChange(GameRig rig, int key, int encoding, byte[] value) throws Exception {
        rig.screen().onMessage(GameServer.frame(0x21, 0, out -> {
            out.writeInt(1);
            out.writeByte(key);
            out.writeByte(encoding);
            out.writeInt(value.length);
            out.write(value);
        }));
        rig.pump(300);
    }
}
