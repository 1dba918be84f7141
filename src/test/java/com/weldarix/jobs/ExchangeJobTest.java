package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.ItemTradePage;
import com.weldarix.assistant.menu.RechargeHintDialog;
import com.weldarix.assistant.menu.StockDetailWindow;
import com.weldarix.assistant.menu.TradeDialog;
import com.weldarix.b.d.shop.MainMenuScreen;
import com.weldarix.cache.store.FlagStore;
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
 * The exchange NPC's 道具交易所 lists the traded items; an item shows its open orders and
 * a buy order goes out at the price the player types.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class ExchangeJobTest {
    @Test
    public void exchangeListsItemsShowsOrdersAndPlacesABuyOrder() throws Exception {
        try (GameServer server = GameServer.start(
                // the player's orders (none), with the items the exchange trades: item 400
                "on 0xFE02", "reply 0x8000FE01", "int 1", "int 400", "push 0x8000FE02", "int 0",
                // item 400's open orders: 5 offered at 120, 3 asked at 100
                "on 0xFE06", "reply", "int 400", "int 2", "int 120", "int 100", "int 2", "int -5", "int 3")) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // ENTER_GAME again: an NPC 交易商 stands beside the player.
            rig.screen().onMessage(GameServer.frame(0x80000023, 0, out -> {
                out.writeInt(1);
                out.writeInt(50);
                out.writeUTF("交易商");
                out.writeUTF("");
                out.writeByte(0);
                out.writeUTF("交易商");
                out.writeByte(0);
                out.writeByte(1);
                out.writeByte(0);
                out.writeByte(3);
                out.writeInt(700);
                out.writeInt(480);
                out.writeBoolean(false);
            }));
            // NPC_WINDOW, the NPC's answer to a talk: 道具交易所 (function 5), and the unlisted last option.
            rig.screen().onMessage(GameServer.frame(0x1F08, 0, out -> {
                out.writeUTF("交易商");
                out.writeInt(1);
                out.writeUTF("交易商");
                out.writeUTF("买卖道具");
                out.writeBoolean(true);
                out.writeBoolean(false);
                out.writeInt(2);
                out.writeInt(0);
                out.writeUTF("道具交易所");
                out.writeInt(0);
                out.writeByte(5);
                out.writeInt(0);
                out.writeUTF("离开");
                out.writeInt(0);
                out.writeByte(0);
            }));
            Seen.shown(rig, MainMenuScreen.class);
            rig.tap(320, 200);                    // 道具交易所
            Seen.shown(rig, ItemTradePage.class);
            rig.waitFor(() -> server.count(0xFE02) == 1, 5000);
            rig.pump(1000);
            rig.tap(143, 67);                     // item 400
            String orders = Seen.texts(Seen.shown(rig, StockDetailWindow.class));
            assertTrue(orders, orders.contains("|卖|120|5") && orders.contains("|买|100|3") && orders.contains("|关注"));
            rig.tap(279, 419);                    // 关注: the item is watched
            rig.waitFor(() -> FlagStore.instance.isSet(0), 5000);
            rig.tap(395, 419);                    // 买入
            Seen.shown(rig, TradeDialog.class);
            rig.tap(341, 139);                    // the price field
            Seen.type(rig, "5");                  // on the native input page
            rig.pump(1000);                       // the game's surface is back
            rig.tap(231, 367);                    // 确定
            rig.waitFor(() -> server.count(0xFE03) == 1, 5000);
            DataInputStream body = server.last(0xFE03);
            assertEquals(400, body.readInt());
            assertEquals(1, body.readInt());
            assertEquals(5, body.readInt());
            Seen.shown(rig, StockDetailWindow.class);
            rig.tap(395, 419);                    // 买入 at 11 gold, more than the player's 10
            Seen.shown(rig, TradeDialog.class);
            rig.tap(341, 139);
            Seen.type(rig, "11");
            rig.pump(1000);
            rig.tap(231, 367);                    // 确定: the dialog closes and the recharge hint shows
            assertTrue(Seen.shown(rig, RechargeHintDialog.class).getParent2() instanceof StockDetailWindow);
            assertEquals(1, server.count(0xFE03));
        }
    }
}
