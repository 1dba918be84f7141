package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.GoldTradeScreen;
import com.weldarix.assistant.menu.RechargeHintDialog;
import com.weldarix.assistant.menu.GoldTradeDialog;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The gold market opens with its orders from the server, and the player puts gold up for sale. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class GoldTradeJobTest {
    @Test
    public void theOrdersShowAndGoldIsOffered() throws Exception {
        try (GameServer server = GameServer.start("on 0x1FF05", "reply 0x8001FF05",
                "int 2", "int 1200", "int 1150", "int 2", "int -30", "int 50")) { // -30: 30 gold offered
            // The server opens the market (as an NPC's option does); the market asks for its orders.
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.screen().onMessage(GameServer.frame(0x8001FF05, 0, out -> out.write(new byte[8])));
            GoldTradeScreen market = Seen.shown(rig, GoldTradeScreen.class);
            rig.waitFor(() -> Seen.texts(market).contains("卖|1,200|30|买|1,150|50"), 5000);
            rig.tap(470, 420);              // 卖金
            GoldTradeDialog sell = Seen.shown(rig, GoldTradeDialog.class);
            rig.tap(342, 167);              // 单价
            Seen.type(rig, "1200");
            rig.tap(342, 225);              // 数量
            Seen.type(rig, "2");
            rig.waitFor(() -> Seen.texts(sell).contains("结算: |2400"), 5000);
            rig.tap(232, 341);              // 确定
            rig.waitFor(() -> server.count(0x1FF03) == 1, 5000);
            DataInputStream offer = server.last(0x1FF03);
            assertEquals(2, offer.readInt());    // gold
            assertEquals(1200, offer.readInt()); // silver a gold
            rig.waitFor(() -> rig.top() == market, 5000);
            rig.tap(571, 420);              // 买金: 11 silver for a gold, more than the player's 10
            GoldTradeDialog buy = Seen.shown(rig, GoldTradeDialog.class);
            rig.tap(342, 167);
            Seen.type(rig, "11");
            rig.waitFor(() -> Seen.texts(buy).contains("结算: |11"), 5000);
            rig.tap(232, 341);              // 确定: the dialog closes and the recharge hint shows
            assertEquals(market, Seen.shown(rig, RechargeHintDialog.class).getParent2());
            assertEquals(0, server.count(0x1FF02));
        }
    }
}
