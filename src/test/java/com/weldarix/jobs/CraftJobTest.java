package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.CraftDialog;
import com.weldarix.assistant.menu.OptionsScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The recipes open from the server's answer; the player crafts as many as the bag allows, one request per item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class CraftJobTest {
    @Test
    public void twoItemsAreCraftedFromFourMaterials() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.screen().onMessage(GameServer.frame(0x80000033, 0, out -> {
                out.writeByte(0);           // the bag: 4 of item 400
                out.writeInt(1);
                out.writeInt(400);
                out.writeByte(4);
                out.writeBoolean(false);
                out.writeByte(0);
                out.writeLong(0L);
                out.writeInt(0);
            }));
            rig.screen().onMessage(GameServer.frame(0xB003, 0, out -> {
                out.writeInt(1);
                out.writeByte(1);           // 机关术, the role's life skill
                out.writeByte(0);           // first rank
                out.writeInt(0);            // no energy needed
                out.writeInt(1);
                out.writeInt(400);          // 2 of item 400 ...
                out.writeInt(1);
                out.writeByte(2);
                out.writeInt(410);          // ... make one item 410
                out.writeByte(1);
            }));
            Seen.shown(rig, OptionsScreen.class);
            rig.longPress(121, 168);        // the recipe: its dialog
            CraftDialog craft = Seen.shown(rig, CraftDialog.class);
            assertTrue(Seen.texts(craft).contains("|最多|-|2|")); // 4 materials, 2 a piece
            rig.tap(466, 382);              // 合成: the countdown, one request every 2 s
            rig.waitFor(() -> server.count(0xB001) == 2, 10000);
            assertEquals(410, server.last(0xB001).readInt());
            rig.pump(2500);
            assertEquals(2, server.count(0xB001)); // no more than the count
        }
    }
}
