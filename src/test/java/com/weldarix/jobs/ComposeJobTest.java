package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.ItemBagDialog;
import com.weldarix.b.d.shop.ShopDialog;
import com.weldarix.media.ui.Widget;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The server's enhance window takes an item of its main kind and an ingredient of its
 * other kind from the bag; each change asks the server, whose text it shows, and 确定 enhances.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class ComposeJobTest {
    private static final String[] SCRIPT = {
        "on 0xFFA1", "reply 0x8000FFA1", "    byte 0", "    utf \"请放入强化石\"",
        "on 0xFFA1", "reply 0x8000FFA1", "    byte 0", "    utf \"成功率80%\"",
        "on 0xFFA1", "reply 0x8000FFA1", "    byte 1", "    utf \"强化成功\"",
    };

    @Test
    public void anItemIsEnhancedWithAStone() throws Exception {
        try (GameServer server = GameServer.start(SCRIPT)) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // The bag: a sword (kind 1) and five stones (kind 2), and what they are.
            article(rig, 500, 1, "铁剑");
            article(rig, 501, 2, "强化石");
            rig.screen().onMessage(GameServer.frame(0x80000033, 0, out -> {
                out.writeByte(0);
                out.writeInt(2);
                for (int id : new int[]{500, 501}) {
                    out.writeInt(id);
                    out.writeByte(id == 500 ? 1 : 5);
                    out.writeBoolean(false);
                    out.writeByte(0);
                    out.writeLong(0);
                    out.writeInt(0);
                }
            }));
            // SPECIAL_WINDOW: request type 3, title, text, main kind 1, ingredient kind 2.
            rig.screen().onMessage(GameServer.frame(0xFFA0, 0, out -> {
                out.writeByte(3);
                out.writeUTF("装备强化");
                out.writeUTF("放入要强化的装备");
                out.writeByte(1);
                out.writeByte(2);
            }));
            ShopDialog window = rig.waitForTop(ShopDialog.class, 3000);
            rig.pump(1000);
            List<Widget> slots = Spot.all(window, w -> w instanceof TargetWidget);

            // The middle slot: the bag offers the sword only; a long press chooses it.
            choose(rig, slots.get(0), 0);
            rig.waitFor(() -> server.count(0xFFA1) == 1, 3000);
            assertEquals("3 0 0 []", request(server));
            rig.waitFor(() -> ScreenText.of(window).contains("请放入强化石"), 3000);

            choose(rig, slots.get(1), 1);
            rig.waitFor(() -> server.count(0xFFA1) == 2, 3000);
            assertEquals("3 0 0 [1]", request(server));
            rig.waitFor(() -> ScreenText.of(window).contains("成功率80%"), 3000);

            rig.pump(1000);
            int[] ok = Spot.text(window, "确定");
            rig.tap(ok[0], ok[1]);
            rig.waitFor(() -> server.count(0xFFA1) == 3, 3000);
            assertEquals("3 1 0 [1]", request(server));
            rig.waitFor(() -> ScreenText.of(window).contains("强化成功"), 3000);
            assertNull(((TargetWidget) slots.get(0)).getTarget());
            assertTrue(rig.top() == window);
        }
    }

    /** Taps a slot of the window, then long-presses the bag cell of that index in the picker. */
    private static void choose(GameRig rig, Widget slot, int cell) {
        rig.pump(1000);
        int[] at = Spot.of(slot);
        rig.tap(at[0], at[1]);
        ItemBagDialog bag = rig.waitForTop(ItemBagDialog.class, 3000);
        rig.pump(1000);
        at = Spot.of(bag.itemList.getChild(cell));
        rig.longPress(at[0], at[1]);
        rig.waitFor(() -> !(rig.top() instanceof ItemBagDialog), 3000);
    }

    /** ITEM definition (QUERY_ARTICLE_RES) as the bank keeps it. */
    private static void article(GameRig rig, int id, int kind, String name) throws Exception {
        rig.screen().onMessage(GameServer.frame(0x80000030, 0, out -> {
            out.writeInt(id);
            out.writeByte(0);
            out.writeShort(1);
            out.writeByte(kind);
            out.writeUTF(name);
            out.writeUTF("");
            out.writeByte(0);
            out.writeByte(0);
            out.writeInt(10);
        }));
    }

    private static String request(GameServer server) throws Exception {
        DataInputStream in = server.last(0xFFA1);
        StringBuilder s = new StringBuilder(in.readByte() + " " + in.readByte() + " " + in.readInt() + " [");
        for (int i = in.readInt(); i > 0; i--) {
            s.append(in.readInt()).append(i > 1 ? " " : "");
        }
        return s.append(']').toString();
    }
}
