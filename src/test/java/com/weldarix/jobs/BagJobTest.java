/*
 * Runs the client under Robolectric against a stub GameServer that answers from SCRIPT, and drives
 * it through taps, key presses and typed text as a player would. Pushed frames first define item
 * 501 and fill two bags, with five of it in bag 0's second slot. Sorting, sending the parcel and
 * storing in the warehouse each wait either for the server's answer or for a request the client
 * sends; those requests are read back through count and last. Order matters: the bag must be
 * sorted before slot 0 holds the stones that the warehouse later stores.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ui.ListContainer;
import app.ui.ViewSwitcher;

import com.weldarix.assistant.menu.BagWindow;
import com.weldarix.assistant.menu.GiftSendScreen;
import com.weldarix.assistant.menu.ItemInfoPopup;
import com.weldarix.assistant.menu.WarehouseDialog;
import com.weldarix.b.d.shop.MainMenuScreen;
import com.weldarix.c.game.GameState;
import com.weldarix.media.ui.Widget;
import com.weldarix.shop.ui.ItemBoxPanel;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;
import com.weldarix.ui.widget.InputField;

import java.io.DataInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The bag sorts, shows a tapped item's details and sends it as a parcel to the name typed; the
 * smith's warehouse shows an item's tooltip, and a long press stores it: the warehouse then shows
 * it where the server puts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class BagJobTest {
    /**
     * Each bag answer gives a bag index, a slot count of 2, and then six fields per slot: an item
     * id (-1 for empty), a count, a flag, a byte, a long and an int. This is the same layout as
     * the bag frames pushed in the test. The sort answer moves 501×5 into slot 0. The store answer
     * empties bag 0, and a push to bag 1 fills its slot 0, which is what the final assertions
     * read.
     */
    private static final String[] SCRIPT = {
        // Sorting (the third bag query; the example answers the entering two): the stones first.
        "on 0x33",
        "reply", "    byte 0", "    int 2",
        "    int 501", "    byte 5", "    bool false", "    byte 0", "    long 0", "    int 0",
        "    int -1", "    byte 0", "    bool false", "    byte 0", "    long 0", "    int 0",
        // Storing: the bag's first slot empties and the warehouse's fills.
        "on 0x35",
        "reply 0x80000033", "    byte 0", "    int 2",
        "    int -1", "    byte 0", "    bool false", "    byte 0", "    long 0", "    int 0",
        "    int -1", "    byte 0", "    bool false", "    byte 0", "    long 0", "    int 0",
        "push 0x80000033", "    byte 1", "    int 2",
        "    int 501", "    byte 5", "    bool false", "    byte 0", "    long 0", "    int 0",
        "    int -1", "    byte 0", "    bool false", "    byte 0", "    long 0", "    int 0",
    };

    @Test
    public void anItemIsShownSentAndStored() throws Exception {
        try (GameServer server = GameServer.start(SCRIPT)) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // Defines item 501 so that the info label and the tooltip can show its name, 强化石.
            rig.screen().onMessage(GameServer.frame(0x80000030, 0, out -> {
                out.writeInt(501);
                out.writeByte(0);
                out.writeShort(1);
                out.writeByte(2);
                out.writeUTF("强化石");
                out.writeUTF("");
                out.writeByte(0);
                out.writeByte(0);
                out.writeInt(10);
            }));
            // Sends the contents of both bags. Only bag 0's slot 1 holds anything (501×5), so the
            // stones start out of first place and the sort has something to move.
            for (int which = 0; which < 2; which++) {
                // Copies the loop index because the lambda can only capture an effectively final
                // variable.
                int bag = which;
                rig.screen().onMessage(GameServer.frame(0x80000033, 0, out -> {
                    out.writeByte(bag);
                    out.writeInt(2);
                    for (int i = 0; i < 2; i++) {
                        out.writeInt(bag == 0 && i == 1 ? 501 : -1);
                        out.writeByte(bag == 0 && i == 1 ? 5 : 0);
                        out.writeBoolean(false);
                        out.writeByte(0);
                        out.writeLong(0);
                        out.writeInt(0);
                    }
                }));
            }

            tap(rig, 610, 395);
            BagWindow bag = rig.waitForTop(BagWindow.class, 3000);
            // Runs the clock for 500 ms after the window opens, before its widgets are located and
            // tapped.
            rig.pump(500);
            // The stones lie in the second slot; 整理 brings them first.
            tap(rig, Spot.text(bag, "整理"));
            // The order only changes once the scripted sort answer arrives, so this polls slot 0
            // instead of checking at once.
            rig.waitFor(() -> ((TargetWidget) bag.itemList.getChild(0)).getTarget().articleId == 501, 3000);
            tap(rig, Spot.of(bag.itemList.getChild(0)));
            assertTrue(bag.infoLabel.getText().startsWith("[#="));
            // The ×5 comes from the count byte in bag 0's pushed frame.
            assertTrue(bag.infoLabel.getText().contains("强化石 ×5"));

            tap(rig, Spot.text(bag, "寄送"));
            GiftSendScreen parcel = rig.waitForTop(GiftSendScreen.class, 3000);
            rig.pump(500);
            tap(rig, Spot.of(Spot.find(parcel, w -> w instanceof InputField)));
            // Tapping the field hands input to a ListContainer page, and typing goes in only once
            // that page shows. The wait for it to close comes before 确定 is tapped.
            rig.waitFor(() -> ViewSwitcher.getInstance(rig.activity).page instanceof ListContainer, 5000);
            rig.pump(300);
            rig.type("李逍遥");
            rig.waitFor(() -> !(ViewSwitcher.getInstance(rig.activity).page instanceof ListContainer), 5000);
            tap(rig, Spot.text(parcel, "确定"));
            // The request names the recipient first; the byte after it is skipped unchecked, and
            // the short that follows must be 0.
            rig.waitFor(() -> server.count(0x1F12) == 1, 3000);
            DataInputStream sent = server.last(0x1F12);
            assertEquals("李逍遥", sent.readUTF());
            sent.readByte();
            assertEquals(0, sent.readShort());
            assertEquals("包裹成功寄出", Seen.tip(rig.world()));
            // Key code 4 is Android's back key; it closes the bag until no window is on top.
            rig.key(4);
            rig.waitFor(() -> rig.top() == null, 3000);

            // The smith's window (an NPC in sight, then the server's NPC_WINDOW): 仓库.
            NpcWorld.smith(rig);
            NpcWorld.window(rig, "仓库", 2);
            MainMenuScreen smith = rig.waitForTop(MainMenuScreen.class, 3000);
            rig.pump(500);
            tap(rig, Spot.text(smith, "仓库"));
            WarehouseDialog warehouse = rig.waitForTop(WarehouseDialog.class, 3000);
            rig.pump(500);
            // The first grid found is taken as the warehouse's own and the second as the bag's, so
            // this depends on the order in which Spot.all finds them.
            List<Widget> grids = Spot.all(warehouse, w -> w instanceof ItemBoxPanel);
            ItemBoxPanel stored = (ItemBoxPanel) grids.get(0);
            ItemBoxPanel carried = (ItemBoxPanel) grids.get(1);
            // Slot 0 of the carried grid has held the stones since the sort.
            tap(rig, Spot.of(carried.getChild(0)));
            tap(rig, Spot.text(warehouse, "查看"));
            ItemInfoPopup tooltip = rig.waitForTop(ItemInfoPopup.class, 3000);
            assertTrue(ScreenText.of(tooltip).contains("强化石"));
            rig.key(4);
            rig.waitFor(() -> rig.top() == warehouse, 3000);

            // A full second of clock keeps the long press apart from the back key and the earlier
            // taps.
            rig.pump(1000);
            int[] stone = Spot.of(carried.getChild(0));
            rig.longPress(stone[0], stone[1]);
            rig.waitFor(() -> server.count(0x35) == 1, 3000);
            DataInputStream move = server.last(0x35);
            // The first two values, bag 0 and slot 0, match where the stones lie after sorting.
            assertEquals("0 0 1", move.readByte() + " " + move.readInt() + " " + move.readByte());
            // The push to bag 1 lands in the player's altPath, so this waits for its slot 0 to
            // fill.
            rig.waitFor(() -> !GameState.INSTANCE.getPlayer().altPath.slots[0].isEmpty(), 3000);
            rig.pump(300);
            // assertSame requires the warehouse cell to target the very slot object in the
            // player's state, not an equal one.
            assertSame(GameState.INSTANCE.getPlayer().altPath.slots[0], ((TargetWidget) stored.getChild(0)).getTarget());
            // The store answer set bag 0's slot 0 to -1, and the carried grid now shows it empty.
            assertTrue(((TargetWidget) carried.getChild(0)).getTarget().isEmpty());
        }
    }

    /** Taps a second after the last, so that two near each other are not one double tap. */
    private static void tap(GameRig rig, int... at) {
        rig.pump(1000);
        rig.tap(at[0], at[1]);
    }
}
