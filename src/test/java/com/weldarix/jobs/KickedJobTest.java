/*
 * Pushes the server's kick frame (0x80000009, byte 2 and a reason) into a client already in the
 * world. It expects a MultiButtonDialog over an AccountPanel world, showing the title twice, the
 * reason and one exit button. Tapping that button must finish the activity.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldarix.game.ui.AccountPanel;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;
import com.weldarix.ui.widget.MultiButtonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Kicked out of the world by the server (0x80000009 with 2): its text, then 退出程序. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class KickedJobTest {
    @Test
    public void kickedPlayerReadsWhyAndLeavesTheGame() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.screen().onMessage(GameServer.frame(0x80000009, 0, out -> {
                out.writeByte(2);
                out.writeUTF("您的帐号已在别处登录");
            }));
            MultiButtonDialog dialog = Seen.shown(rig, MultiButtonDialog.class);
            assertTrue(rig.world() instanceof AccountPanel);
            assertEquals("提示|提示|您的帐号已在别处登录|退出程序", Seen.texts(dialog));
            // Checked before the tap, so the later wait shows that the exit button, not the kick
            // itself, ends the activity.
            assertFalse(rig.activity.isFinishing());
            rig.tap(320, 300); // 退出程序
            rig.waitFor(rig.activity::isFinishing, 5000);
        }
    }
}
