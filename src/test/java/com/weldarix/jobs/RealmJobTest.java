package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.weldarix.assistant.menu.RealmScreen;
import com.weldarix.assistant.menu.RealmUpgradeScreen;
import com.weldarix.assistant.menu.RechargeHintDialog;
import com.weldarix.c.game.GameState;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The soul training board (将心) shows nine levels; picking one shows its cost; training starts for silver; 境界's 提升境界 upgrades the picked realm. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class RealmJobTest {
    /** The text beside the board. */
    private static long info(GameRig rig) {
        long sum = 0;
        for (int y = 40; y < 300; y += 2) {
            for (int x = 380; x < 630; x += 2) {
                sum = sum * 31 + rig.pixel(x, y);
            }
        }
        return sum;
    }

    @Test
    public void levelsShowTheirCostAndTrainingStartsForSilver() throws Exception {
        try (GameServer server = GameServer.start("on 0x81", "reply", "long 0x7fffffffffff")) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // QUERY_SOUL_STATE: nine levels (level i needs role level i + 1 and 5 silver), at level 0 of 9.
            rig.screen().onMessage(GameServer.frame(0x80000080, 0, out -> {
                out.writeInt(9);
                for (int i = 0; i < 9; i++) {
                    out.writeShort(4);
                    out.writeUTF("境" + (i + 1));
                    out.writeShort(0);
                    out.writeInt(0);
                    out.writeInt(0);
                    out.writeByte(0);
                    out.writeShort(0);
                    out.writeShort(50);              // 50 gold finishes the training at once
                    out.writeInt(0);
                    out.writeInt(5);
                    out.writeShort(i + 1);
                    out.writeInt(0);
                }
                out.writeInt(9);
                for (int i = 0; i < 9; i++) {
                    out.writeByte(0);
                    out.writeInt(0);
                    out.writeInt(0);
                    out.writeInt(0);
                }
                out.writeInt(9);
                for (int i = 0; i < 9; i++) {
                    out.writeByte(0);                // a realm upgrade takes no silver and no pill
                    out.writeInt(0);
                    out.writeByte(0);
                    out.writeByte(0);
                }
                out.writeInt(0);
                out.writeByte(0);
                out.writeByte(9);
                out.writeLong(0);
                out.writeByte(0);
                out.writeInt(0);
                out.writeByte(9);                    // the highest realm
            }));
            Seen.shown(rig, RealmScreen.class);
            long level1 = info(rig);
            rig.tap(142, 109);                    // the fourth level's node
            rig.pump(300);
            assertNotEquals(level1, info(rig));
            rig.tap(119, 304);                    // back to the first level
            rig.tap(501, 386);                    // 开始修炼
            rig.waitFor(() -> server.count(0x81) == 1, 5000);
            assertFalse(server.last(0x81).readBoolean());   // with silver, not gold
            RealmScreen realm = Seen.shown(rig, RealmScreen.class);
            rig.pump(1000);                       // not a double tap
            rig.tap(501, 386);                    // 加速修炼: asks first
            rig.waitFor(() -> rig.top() != realm, 5000);
            rig.pump(600);
            rig.tap(248, 329);                    // 确定 with 10 gold: the recharge hint
            assertEquals(realm, Seen.shown(rig, RechargeHintDialog.class).getParent2());
            assertEquals(1, server.count(0x81));

            rig.key(4);                           // closes the hint
            GameState.INSTANCE.getPlayer().setIcon((short) 40);   // 境界 opens at level 40
            Seen.shown(rig, RealmScreen.class);
            rig.tap(604, 25);                     // 境界
            Seen.shown(rig, RealmUpgradeScreen.class);
            rig.tap(131, 89);                     // the second realm's row
            rig.tap(570, 371);                    // 提升境界, inside the screen's right edge
            rig.waitFor(() -> server.count(0x82) == 1, 5000);
            assertEquals(1, server.last(0x82).readByte());
        }
    }
}
