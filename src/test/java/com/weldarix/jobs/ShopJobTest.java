package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;

import com.weldarix.assistant.menu.ItemPurchaseDialog;
import com.weldarix.assistant.menu.MysteryShopWindow;
import com.weldarix.assistant.menu.NpcShopScreen;
import com.weldarix.assistant.menu.RefreshConfirmDialog;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An NPC shop sells an item for silver; the mystery shop opens with its goods and is refreshed for gold. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class ShopJobTest {
    /** A good: item 400 for price in currency (0 copper, 1 gold, 2 silver), shelf 药品. */
    private static void good(java.io.DataOutputStream out, int price, int currency, boolean mystery) throws java.io.IOException {
        out.writeInt(400);
        out.writeInt(price);
        out.writeByte(1);
        out.writeBoolean(false);
        out.writeByte(0);
        if (!mystery) {
            out.writeUTF("药品");
        }
        out.writeUTF("");
        out.writeByte(0);
        out.writeByte(currency);
    }

    @Test
    public void npcShopSellsForSilverAndTheMysteryShopRefreshes() throws Exception {
        try (GameServer server = GameServer.start("on 0xEA03", "reply", "on 0xEA04", "reply",
                "int 1", "utf \"\"", "int 0", "long 0", "short 5", "int 0")) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // NPC_SHOP_INFO, as the shop NPC's option answers: shop 3 sells item 400 for 5 silver.
            rig.screen().onMessage(GameServer.frame(0x8000EA02, 0, out -> {
                out.writeInt(3);
                out.writeUTF("杂货");
                out.writeInt(1);
                good(out, 5, 2, false);
            }));
            Seen.shown(rig, NpcShopScreen.class);
            rig.tap(143, 67);                     // the item
            Seen.shown(rig, ItemPurchaseDialog.class);
            rig.tap(320, 353);                    // "银"购买
            rig.waitFor(() -> server.count(0xEA03) == 1, 5000);
            DataInputStream body = server.last(0xEA03);
            assertEquals(3, body.readInt());
            assertEquals(0, body.readInt());
            assertEquals(2, body.readByte());
            Seen.shown(rig, NpcShopScreen.class);
            rig.tap(36, 25);                      // 返回

            // MAGIC_HOUSE_REFLASH: the mystery shop with one good; a refresh costs 5 gold (the player has 10).
            rig.screen().onMessage(GameServer.frame(0x8000EA04, 0, out -> {
                out.writeInt(1);
                out.writeUTF("");
                out.writeInt(1);
                good(out, 8, 1, true);
                out.writeLong(0);
                out.writeShort(5);
                out.writeInt(1);
                out.writeUTF("甲购得药水");
            }));
            MysteryShopWindow shop = Seen.shown(rig, MysteryShopWindow.class);
            rig.tap(395, 413);                    // 立刻刷新
            Seen.shown(rig, RefreshConfirmDialog.class);
            rig.tap(248, 329);                    // its reminder's 确定
            rig.waitFor(() -> server.count(0xEA04) == 1, 5000);
            rig.waitFor(() -> shop.productGrid.children.isEmpty(), 5000); // the answer's goods: none
        }
    }
}
