package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.HotkeySettingsPanel;
import com.weldarix.assistant.menu.MainMenu;
import com.weldarix.c.action.ActionManager;
import com.weldarix.c.action.ConfigAction;
import com.weldarix.c.action.ItemAction;
import com.weldarix.game.ui.GameController2;
import com.weldarix.game.ui.LayerManager;
import com.weldarix.media.ui.Widget;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;
import com.weldarix.ui.hud.TextBox;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A skill on the opened shortcut bar is cast at the nearest foe; in 快捷键设置 a slot
 * wiped by a stroke over it takes the skill tapped next, and the bar is saved and read back so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class ShortcutJobTest {
    @Test
    public void aShortcutCastsAndAReboundSlotIsKept() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            FieldWorld.enter(rig, server);
            FieldWorld.wolf(rig, 100, 460, 480);

            // The arrow bottom right opens the bar leftwards; slot 5 (skill 1, 裂空斩) is the
            // fourth from its left end.
            rig.tap(610, 452);
            rig.pump(500);
            rig.tap(326, 452);
            rig.waitFor(() -> server.count(0x42) == 1, 5000);
            DataInputStream cast = server.last(0x42);
            cast.skipBytes(3);
            assertEquals(100, cast.readInt());
            cast.skipBytes(9);
            assertEquals(1, cast.readShort());

            // Slot 1 holds 法力药水; one lies in the bag, but it takes level 10: the tap says so.
            rig.screen().onMessage(GameServer.frame(0x80000032, 0, out -> {
                out.writeInt(410);
                out.writeByte(2);
                out.writeShort(1);
                out.writeByte(0);
                out.writeUTF("法力药水");
                out.writeUTF("");
                out.writeShort(10);
                out.writeUTF("");
                out.writeLong(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeInt(1);
            }));
            rig.screen().onMessage(GameServer.frame(0x80000033, 0, out -> {
                out.writeByte(0);
                out.writeInt(1);
                out.writeInt(410);
                out.writeByte(1);
                out.writeBoolean(false);
                out.writeByte(0);
                out.writeLong(0);
                out.writeInt(0);
            }));
            rig.pump(300);
            rig.tap(550, 452);
            assertTrue(callouts(rig).contains("等级不足，无法使用"));

            rig.key(4);
            MainMenu menu = rig.waitForTop(MainMenu.class, 3000);
            rig.pump(600);
            rig.tap(471, 238);
            HotkeySettingsPanel keys = rig.waitForTop(HotkeySettingsPanel.class, 3000);
            rig.pump(600);
            // The slot row runs from slot 8 down to slot 0; a stroke over slot 7 empties it.
            Widget slot7 = Spot.all(keys, w -> w.getClass().getSimpleName().equals("ItemSlotWidget")).get(1);
            int[] at = Spot.of(slot7);
            rig.drag(at[0], at[1], at[0] + 30, at[1]);
            assertEquals(0, ActionManager.instance.getAction(7).getWeight());
            int[] card = Spot.of(Spot.find(keys, w -> w.getTag() instanceof ConfigAction
                    && ((ConfigAction) w.getTag()).getConfig().getSkillLevel() == 2));
            rig.tap(card[0], card[1]);
            assertEquals(2, skillIn(7));
            int[] back = Spot.text(keys, "游戏菜单");
            rig.tap(back[0], back[1]);
            rig.waitFor(() -> rig.top() == menu, 3000);

            // The next entry into the world loads the bar from the saved settings: skills, items
            // and the empty slot each come back from their own record.
            rig.pump(500);
            ActionManager.instance.load();
            assertEquals(2, skillIn(7));
            assertEquals(1, skillIn(5));
            assertEquals(430, ((ItemAction) ActionManager.instance.getAction(0)).getItemId());
            assertEquals(0, ActionManager.instance.getAction(8).getWeight());
        }
    }

    /** The texts of the world's callouts, the bubbles beside the HUD, one a line. */
    private static String callouts(GameRig rig) throws ReflectiveOperationException {
        Field manager = GameController2.class.getDeclaredField("layerManager");
        manager.setAccessible(true);
        Field callouts = LayerManager.class.getDeclaredField("callouts");
        callouts.setAccessible(true);
        Field lines = TextBox.class.getDeclaredField("lines");
        lines.setAccessible(true);
        StringBuilder text = new StringBuilder();
        for (TextBox box : (TextBox[]) callouts.get(manager.get(rig.world()))) {
            text.append(lines.get(box)).append('\n');
        }
        return text.toString();
    }

    private static int skillIn(int slot) {
        return ((ConfigAction) ActionManager.instance.getAction(slot)).getConfig().getSkillLevel();
    }
}
