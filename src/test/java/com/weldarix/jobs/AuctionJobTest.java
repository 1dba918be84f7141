/*
 * Runs the whole game under GameRig against a scripted GameServer stub. The script answers 0xEE01
 * with a page of nine auctions. The test injects messages that place an auctioneer beside the
 * player and open his window, then taps through the screens. It reads back the client's 0xEE01
 * page requests and 0xEE03 buy and bid requests to check their fields. Taps are fixed screen
 * coordinates, so moving the layout moves the targets.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.EquipmentAuctionScreen;
import com.weldarix.b.d.shop.MainMenuScreen;
import com.weldarix.c.game.GameState;
import com.weldarix.media.ui.Widget2;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The auctioneer's option opens the auction house; a full page offers the next; an item is bought outright. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class AuctionJobTest {
    @Test
    public void aFullPageShowsAndTheNextIsAsked() throws Exception {
        // Each 0xEE01 request gets this reply: a leading byte, the auction count, nine auction
        // records, and then a second count of 9 followed by the nine items' records.
        List<String> page = new ArrayList<>(List.of("on 0xEE01", "reply", "byte 0", "int 9"));
        for (int i = 1; i <= 9; i++) {      // nine auctions: id, seller, start, end, step, price, buy-now, bidder
            // Every auction has a step of 1, a current price of 5 and a buy-now price of 8. These
            // are the values the buy and bid assertions at the end expect.
            page.addAll(List.of("int " + i, "utf \"卖家" + i + "\"", "long 0", "long 0", "int 1", "int 5", "int 8", "utf \"\""));
        }
        page.add("int 9");
        for (int i = 1; i <= 9; i++) {      // their items
            page.addAll(List.of("int 400", "byte 1", "bool false", "byte 0", "long 0", "int 0"));
        }
        // try-with-resources closes the stub server even when an assertion or a wait fails.
        try (GameServer server = GameServer.start(page.toArray(new String[0]))) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.screen().onMessage(GameServer.frame(0x80000023, 0, out -> {
                out.writeInt(1);            // the auctioneer, next to the player
                out.writeInt(50);
                out.writeUTF("");
                out.writeUTF("拍卖师");
                out.writeByte(0);
                out.writeUTF("拍卖师");
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(3);           // no tasks
                out.writeInt(480);
                out.writeInt(480);
                out.writeBoolean(false);
            }));
            rig.screen().onMessage(GameServer.frame(0x1F08, 0, out -> {
                out.writeUTF("拍卖师");      // his window
                out.writeInt(1);
                out.writeUTF("拍卖师");
                out.writeUTF("买卖装备，价高者得。");
                out.writeBoolean(true);
                out.writeBoolean(false);
                out.writeInt(2);
                out.writeInt(0);
                out.writeUTF("装备拍卖行");
                out.writeInt(0);
                out.writeByte(4);           // opens the auction house
                out.writeInt(0);
                out.writeUTF("离开");
                out.writeInt(0);
                out.writeByte(0);
            }));
            // The auctioneer's window must be on screen before the tap on its auction-house
            // option.
            Seen.shown(rig, MainMenuScreen.class);
            rig.tap(320, 208);              // 装备拍卖行
            EquipmentAuctionScreen auction = Seen.shown(rig, EquipmentAuctionScreen.class);
            rig.waitFor(() -> Seen.texts(auction).contains("1页"), 5000);
            DataInputStream ask = server.last(0xEE01);
            // The first request asks for the 全部 tab and page 1 with no user action beyond opening
            // the screen.
            assertEquals(0, ask.readByte());    // tab 全部
            assertEquals(1, ask.readInt());     // page 1
            rig.tap(585, 420);              // +: a full page of 9, so there may be another
            rig.waitFor(() -> Seen.texts(auction).contains("2页"), 5000);
            ask = server.last(0xEE01);
            assertEquals(0, ask.readByte());
            assertEquals(2, ask.readInt());
            // The second request also carries the page size of 9 and -1 for no filter.
            assertEquals(9, ask.readInt());     // a page's size
            assertEquals(-1, ask.readByte());   // no filter
            GameState.INSTANCE.getPlayer().setGold(0);  // 10 silver and no gold: auctions take silver
            rig.longPress(120, 98);         // the first auction's details
            // Waits until a new widget is on top, then pumps 600 ms before reading its text.
            rig.waitFor(() -> rig.top() != auction, 5000);
            rig.pump(600);
            Widget2 detail = rig.top();
            assertTrue(Seen.texts(detail).contains("卖家：[/#]卖家1"));
            rig.tap(408, 377);              // 一口价
            rig.waitFor(() -> rig.top() != detail, 5000);
            rig.pump(600);
            rig.tap(280, 288);              // 确定: bought at the buy-now price
            rig.waitFor(() -> server.count(0xEE03) == 1, 5000);
            DataInputStream buy = server.last(0xEE03);
            assertEquals(1, buy.readInt());
            // The buy goes out as auction id 1 with price 8, the buy-now price from the script.
            assertEquals(8, buy.readInt());
            // Back on the auction list before the next long-press, since the tap coordinates
            // belong to that screen.
            rig.waitFor(() -> rig.top() == auction, 5000);
            rig.longPress(317, 98);         // the second auction's details
            rig.waitFor(() -> rig.top() != auction, 5000);
            rig.pump(600);
            rig.tap(232, 377);              // 竞价: 5 + 1 silver
            rig.pump(1500);
            rig.tap(280, 288);              // 确定: the bid goes out
            rig.waitFor(() -> server.count(0xEE03) == 2, 5000);
            DataInputStream bid = server.last(0xEE03);
            assertEquals(2, bid.readInt());
            // 6 is the second auction's price of 5 plus its step of 1, both taken from the server
            // script.
            assertEquals(6, bid.readInt());
        }
    }
}
