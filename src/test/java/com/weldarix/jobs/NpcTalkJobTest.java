package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.ListContainer;
import app.ui.ViewSwitcher;

import com.weldarix.b.d.shop.ChoiceDialog;
import com.weldarix.b.d.shop.ConfirmScreen;
import com.weldarix.b.d.shop.MainMenuScreen;
import com.weldarix.b.d.shop.SelectionScreen;
import com.weldarix.b.d.shop.SlotChoiceDialog;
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
 * A tapped NPC is talked to; the server's NPC window lists its options (all but the last),
 * and what the player does in each window the server opens next goes back to it: the option
 * chosen, the answer to a question, the text typed, the item picked from a grid, a choice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class NpcTalkJobTest {
    private static final String[] SCRIPT = {
        "on 0x1F02",
        "reply 0x1F08",             // NPC_WINDOW: the NPC (its subtitle), the window, options
        "    utf \"铁匠\"",
        "    int 5",
        "    utf \"铁匠铺\"",
        "    utf \"客官要打造什么？\"",
        "    bool false",
        "    bool false",
        "    int 3",
        "    int 0", "    utf \"打造装备\"", "    int 0", "    byte 1",
        "    int 0", "    utf \"仓库\"", "    int 0", "    byte 2",
        "    int 0", "    utf \"离开\"", "    int 0", "    byte 0",
        "on 0x1F06",
        "push 0x1F04",              // CONFIRM_WINDOW: id, question, answers
        "    int 9",
        "    utf \"花费100银两打造？\"",
        "    int 2",
        "    utf \"确定\"",
        "    utf \"取消\"",
        "on 0x1F06",
        "push 0x1F05",              // INPUT_WINDOW: id, title, text, a byte unread, the input's
        "    int 11",               // length (InputField: max length, then kind 0: any text),
        "    utf \"刻字\"",          // buttons
        "    utf \"输入要刻的字\"",
        "    byte 0",
        "    byte 12",
        "    utf \"刻上\"",
        "    utf \"算了\"",
        "on 0x1F07",
        "push 0x1F09",              // GRID_WINDOW: window, title, text, size, capacity, cells
        "    int 21",               // (icon, text, state 2: shown), button labels
        "    utf \"选择奖励\"", "    utf \"\"", "    byte 2", "    byte 2",
        "    int 2",
        "    int 12", "    utf \"小法力药水\"", "    int 2",
        "    int 40", "    utf \"回城卷\"", "    int 2",
        "    int 1", "    utf \"领取\"",
        "on 0x1F06",
        "push 0x1F03",              // COMMON_WINDOW: window, title, text, flags, options
        "    int 31", "    utf \"领取成功\"", "    utf \"还要再领一次吗？\"", "    bool false", "    bool false",
        "    int 3",
        "    int 0", "    utf \"再领一次\"", "    int 0", "    byte 1",
        "    int 0", "    utf \"不用了\"", "    int 0", "    byte 0",
        "    int 0", "    utf \"\"", "    int 0", "    byte 0",
        "on 0x1F06",
    };

    @Test
    public void anNpcsWindowsAreAnswered() throws Exception {
        try (GameServer server = GameServer.start(SCRIPT)) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            NpcWorld.smith(rig);

            rig.tap(380, 225);
            rig.waitFor(() -> server.count(0x1F02) == 1, 5000);
            assertEquals(7, server.last(0x1F02).readInt());
            MainMenuScreen window = rig.waitForTop(MainMenuScreen.class, 5000);
            String shown = ScreenText.of(window);
            assertTrue(shown, shown.contains("客官要打造什么？") && shown.contains("仓库") && !shown.contains("离开"));
            tap(rig, Spot.text(window, "打造装备"));
            rig.waitFor(() -> server.count(0x1F06) == 1, 3000);
            assertEquals("5 0 0", ints(server.last(0x1F06)));

            ChoiceDialog question = rig.waitForTop(ChoiceDialog.class, 3000);
            tap(rig, Spot.text(question, "确定"));
            rig.waitFor(() -> server.count(0x1F06) == 2, 3000);
            assertEquals("9 0 0", ints(server.last(0x1F06)));

            ConfirmScreen input = rig.waitForTop(ConfirmScreen.class, 3000);
            int[] field = Spot.of(Spot.find(input, w -> w instanceof com.weldarix.ui.widget.InputField));
            // The field's text is typed on a page of its own.
            tap(rig, field);
            rig.waitFor(() -> ViewSwitcher.getInstance(rig.activity).page instanceof ListContainer, 5000);
            rig.pump(300);
            rig.type("云中客之剑");
            rig.waitFor(() -> !(ViewSwitcher.getInstance(rig.activity).page instanceof ListContainer), 5000);
            tap(rig, Spot.text(input, "刻上"));
            rig.waitFor(() -> server.count(0x1F07) == 1, 3000);
            DataInputStream typed = server.last(0x1F07);
            assertEquals(11, typed.readInt());
            assertEquals("云中客之剑", typed.readUTF());

            // A grid of items, the first chosen at first: the second is picked and 领取 sent.
            SelectionScreen grid = rig.waitForTop(SelectionScreen.class, 3000);
            tap(rig, Spot.of(grid.menu.getChild(1)));
            tap(rig, Spot.text(grid, "领取"));
            rig.waitFor(() -> server.count(0x1F06) == 3, 3000);
            assertEquals("21 1 0", ints(server.last(0x1F06)));

            SlotChoiceDialog again = rig.waitForTop(SlotChoiceDialog.class, 3000);
            tap(rig, Spot.text(again, "再领一次"));
            rig.waitFor(() -> server.count(0x1F06) == 4, 3000);
            assertEquals("31 0 0", ints(server.last(0x1F06)));
        }
    }

    /** Taps a second apart, so that two near each other are not one double tap. */
    private static void tap(GameRig rig, int[] at) {
        rig.pump(1000);
        rig.tap(at[0], at[1]);
    }

    private static String ints(DataInputStream in) throws Exception {
        return in.readInt() + " " + in.readInt() + " " + in.readInt();
    }
}
