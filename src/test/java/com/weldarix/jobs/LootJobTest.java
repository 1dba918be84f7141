package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;

import com.weldarix.assistant.menu.DroppedItemsDialog;
import com.weldarix.media.ui.TableView;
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
 * A tapped wolf's body opens its drops, only those still there, and picking one asks the
 * server for it by the drop's own index.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class LootJobTest {
    @Test
    public void aBodyShowsItsDropsAndOneIsPicked() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            FieldWorld.enter(rig, server);
            // Dead, three drops of which the second is gone already (mask 0b101).
            FieldWorld.monster(rig, 100, 460, 480, true, 0b101, 400, 400, 400);

            rig.tap(380, 230);
            DroppedItemsDialog dialog = rig.waitForTop(DroppedItemsDialog.class, 5000);
            rig.pump(300);
            TableView drops = (TableView) Spot.find(dialog, w -> w instanceof TableView);
            assertEquals(2, drops.children.size());
            int[] second = Spot.of(drops.getRow(1));
            rig.tap(second[0], second[1]);
            rig.waitFor(() -> server.count(0x3000) == 1, 3000);
            DataInputStream pick = server.last(0x3000);
            assertEquals(100, pick.readInt());
            assertEquals(2, pick.readInt());
        }
    }
}
