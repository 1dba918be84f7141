package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.CharacterScreen;
import com.weldarix.assistant.menu.EquipmentDetailScreen;
import com.weldarix.assistant.menu.EquipmentScreen;
import com.weldarix.assistant.menu.MeritPanel;
import com.weldarix.assistant.menu.MoreAttributeScreen;
import com.weldarix.media.ui.Widget;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The avatar opens the character sheet (more attributes, and 装备); a long press on a
 * sword in the bag asks to wear it and the worn slot shows it once the server says so; another
 * player's details show his name and what he wears.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class EquipmentJobTest {
    @Test
    public void theSheetTheWornSwordAndAnotherPlayer() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // QUERY_EQUIPMENT_RES: a sword (flag 1: equipment) of rank 1, which 剑灵 may wear
            // from level 1; then the bag holds it.
            rig.screen().onMessage(GameServer.frame(0x80000031, 0, out -> {
                out.writeInt(600);
                out.writeByte(1);
                out.writeShort(1);
                out.writeByte(0);
                out.writeUTF("青锋剑");
                out.writeUTF("");
                out.writeShort(1);
                out.writeByte(1);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeInt(10);
                out.writeInt(0);
            }));
            rig.screen().onMessage(GameServer.frame(0x80000033, 0, out -> {
                out.writeByte(0);
                out.writeInt(1);
                slot(out, 600);
            }));

            rig.tap(30, 30);
            CharacterScreen sheet = rig.waitForTop(CharacterScreen.class, 3000);
            rig.pump(500);
            String shown = ScreenText.of(sheet);
            assertTrue(shown, shown.contains("云中客") && shown.contains("剑灵"));
            tap(rig, Spot.text(sheet, "更多属性"));
            rig.waitForTop(MoreAttributeScreen.class, 3000);
            rig.key(4);
            rig.waitFor(() -> rig.top() == sheet, 3000);
            // The example's reputations are none: 功勋信息 opens with an empty grid.
            tap(rig, Spot.text(sheet, "功勋信息"));
            rig.waitForTop(MeritPanel.class, 3000);
            rig.pump(500);
            rig.key(4);
            rig.waitFor(() -> rig.top() == sheet, 3000);

            tap(rig, Spot.text(sheet, "装备"));
            EquipmentScreen gear = rig.waitForTop(EquipmentScreen.class, 3000);
            rig.pump(1000);
            // An empty worn slot tapped (the example's eight empty worn slots): the game goes on.
            tap(rig, Spot.of(Spot.all(gear, w -> w instanceof TargetWidget).get(0)));
            int[] sword = Spot.of(Spot.find(gear, w -> w instanceof TargetWidget && w.getParent() != null
                    && w.getParent().getClass().getSimpleName().equals("ItemBoxPanel")));
            rig.longPress(sword[0], sword[1]);
            rig.waitFor(() -> server.count(0x37) == 1, 3000);
            assertEquals(0, server.last(0x37).readInt());
            // The server moves it: worn slot 1 (EQUIPMENT_TABLE_NOTIFY), bag slot 0 empty.
            rig.screen().onMessage(GameServer.frame(0x34, 0, out -> {
                out.writeByte(0);
                out.writeInt(0);
                slot(out, -1);
            }));
            rig.screen().onMessage(GameServer.frame(0x61, 0, out -> {
                out.writeByte(1);
                slot(out, 600);
            }));
            Widget worn = Spot.all(gear, w -> w instanceof TargetWidget).get(1);
            rig.waitFor(() -> ((TargetWidget) worn).getTarget() != null && ((TargetWidget) worn).getTarget().articleId == 600, 3000);
            // The worn sword held, no slot tapped before: it goes off to the bag's free slot 0.
            int[] held = Spot.of(worn);
            rig.pump(1000);
            rig.longPress(held[0], held[1]);
            rig.waitFor(() -> server.count(0x62) == 1, 3000);
            DataInputStream off = server.last(0x62);
            assertEquals(1, off.readInt());
            assertEquals(0, off.readInt());

            rig.screen().onMessage(GameServer.frame(0x80000014, 0, out -> {
                out.writeInt(2);
                out.writeUTF("李逍遥");
                out.writeByte(0);
                out.writeShort(12);
                out.writeInt(16);
                out.write(new byte[16]);
                for (int i = 0; i < 6; i++) {
                    out.writeInt(100);
                }
                for (int i = 0; i < 19; i++) {
                    out.writeShort(10);
                }
                out.writeUTF("");
                out.writeInt(0);
                out.writeUTF("");
                out.writeInt(0);
                out.writeInt(8);
                for (int i = 0; i < 8; i++) {
                    slot(out, i == 1 ? 600 : -1);
                }
                out.writeInt(0);
            }));
            EquipmentDetailScreen other = rig.waitForTop(EquipmentDetailScreen.class, 3000);
            rig.pump(500);
            assertTrue(ScreenText.of(other).contains("李逍遥"));
            assertTrue(Spot.find(other, w -> w instanceof TargetWidget && ((TargetWidget) w).getTarget() != null
                    && ((TargetWidget) w).getTarget().articleId == 600) != null);
        }
    }

    /** An item slot as the readers take it: id, count, locked, bonus, time, no effects. */
    private static void slot(DataOutputStream out, int article) throws IOException {
        out.writeInt(article);
        out.writeByte(article < 0 ? 0 : 1);
        out.writeBoolean(false);
        out.writeByte(0);
        out.writeLong(0);
        out.writeInt(0);
    }

    /** Taps a second after the last, so that two near each other are not one double tap. */
    private static void tap(GameRig rig, int... at) {
        rig.pump(1000);
        rig.tap(at[0], at[1]);
    }
}
