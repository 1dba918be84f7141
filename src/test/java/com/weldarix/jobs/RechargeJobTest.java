package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.RechargeChannelPage;
import com.weldarix.assistant.menu.RechargeRecordPage;
import com.weldarix.assistant.menu.NpcShopScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 充值 opens the Xiaomi channel's price tiers; a tier asks the server for an order, the
 * payment is refused (the billing stand-in answers unpaid) and the player is told; 充值记录 lists
 * the past recharges.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class RechargeJobTest {
    @Test
    public void aTierOrdersPaysUnpaidAndTheRecordsShow() throws Exception {
        try (GameServer server = GameServer.start(
                "on 0xE00D", "reply", "utf \"orderId=\\\"A1\\\"&payFee=\\\"1000\\\"\"",
                "on 0xE007", "reply", "int 1", "int 1000", "int 1", "int 8", "int 1", "long 1300000000000")) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // QUERY_PRICE: the Xiaomi channel (8) has one tier, 10 米币 for 500 gold, ordered as 1001.
            rig.screen().onMessage(GameServer.frame(0x8000E004, 0, out -> {
                out.writeInt(1);
                out.writeInt(1001);
                out.writeInt(10);
                out.writeInt(500);
                out.writeInt(0);
                out.writeInt(8);
            }));
            rig.screen().onMessage(GameServer.frame(0x8000EA02, 0, out -> {
                out.writeInt(3);
                out.writeUTF("杂货");
                out.writeInt(1);
                out.writeInt(400);
                out.writeInt(5);
                out.writeByte(1);
                out.writeBoolean(false);
                out.writeByte(0);
                out.writeUTF("药品");
                out.writeUTF("");
                out.writeByte(0);
                out.writeByte(2);
            }));
            Seen.shown(rig, NpcShopScreen.class);
            Seen.gameTime(rig, 1000);             // not a double tap with enterWorld's tap on 关闭 there
            rig.tap(604, 25);                     // 充值
            Seen.shown(rig, RechargeChannelPage.class);
            rig.longPress(300, 70);               // the tier
            rig.waitFor(() -> server.count(0xE00D) == 1, 5000);
            java.io.DataInputStream order = server.last(0xE00D);
            assertEquals(21, order.readInt());    // the client's version
            assertEquals(1001, order.readInt());
            rig.waitFor(() -> Seen.tip(rig.world()).equals("充值失败！"), 5000);
            rig.tap(604, 25);                     // 充值记录
            String records = Seen.texts(Seen.shown(rig, RechargeRecordPage.class));
            assertTrue(records, records.contains("1000"));
        }
    }
}
