package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.AttachmentStatusPanel;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A buff the server puts on the player is asked for by id the first time, shows its icon
 * under the HP bar, and the status panel opens the list of buffs by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class BuffJobTest {
    private static final String[] SCRIPT = {
        // BUFF_INFOMATION: id, name, text, icon (ico/buff/3), unique (shown in green).
        "on 0x52", "reply 0x80000052",
        "    short 3", "    utf \"金刚护体\"", "    utf \"防御提高\"", "    byte 3", "    bool true",
    };

    @Test
    public void aBuffIsNamedShownAndListed() throws Exception {
        try (GameServer server = GameServer.start(SCRIPT)) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // The first buff icon sits at (64..80, 54..70) of the status panel.
            int bare = rig.pixel(72, 62);
            long end = ByteUtils.counter + 90000;
            rig.screen().onMessage(GameServer.frame(0x50, 0, out -> {
                out.writeShort(3);
                out.writeLong(end);
            }));
            rig.waitFor(() -> server.count(0x52) == 1, 3000);
            assertEquals(3, server.last(0x52).readShort());
            rig.waitFor(() -> rig.pixel(72, 62) != bare, 3000);

            rig.tap(150, 60);
            AttachmentStatusPanel buffs = rig.waitForTop(AttachmentStatusPanel.class, 3000);
            rig.pump(300);
            String shown = ScreenText.of(buffs);
            assertTrue(shown, shown.contains("金刚护体"));
        }
    }
}
