/*
 * Checks that the title menu sends a version request carrying the version and channel shown on
 * screen, and then how it reacts to three notices pushed in by the notice helper. An update offer
 * has two buttons and can be dismissed. A forced update's single button opens the URL and leaves
 * the dialog up. A maintenance notice's button finishes the activity. The helper builds the notice
 * frame and hands it straight to the screen's onMessage, so no socket traffic is involved.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;
import com.weldarix.ui.widget.MultiButtonDialog;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The title menu and the version notice (update offer, forced update, exit). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class VersionNoticeJobTest {
    /** The version check's answer, as the connection hands it on. */
    private static void notice(GameRig rig, int code, String msg, String url) throws Exception {
        // The seq is 90 + code, e.g. 92 for the update offer and 93 for the forced one, so no two
        // notices share a seq. The fields are the code byte, the message, the URL and a trailing
        // false flag.
        rig.screen().onMessage(GameServer.frame(0x800FF00B, 90 + code, out -> {
            out.writeByte(code);
            out.writeUTF(msg);
            out.writeUTF(url);
            out.writeBoolean(false);
        }));
    }

    @Test
    public void titleMenuAsksTheVersionAndShowsTheNotices() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.tap(320, 240);
            assertTrue(Seen.texts(Seen.shown(rig, MainMenuScreen.class)).contains("ver6.0.0|chl21"));
            rig.waitFor(() -> server.count(0xFF00B) == 1, 5000);
            DataInputStream check = server.last(0xFF00B);
            // The request's version string and its channel number 21 match the "ver6.0.0|chl21"
            // shown on the menu.
            assertEquals("6.0.0", check.readUTF());
            assertEquals(21, check.readInt());
            // The example's answer (code 0, no text) shows nothing over the menu.
            rig.pump(500);
            assertTrue(rig.top() instanceof MainMenuScreen);

            notice(rig, 2, "发现新版本", "http://update.example/a.apk");
            assertEquals("提示|提示|发现新版本|立刻更新|下次再说", Seen.texts(Seen.shown(rig, MultiButtonDialog.class)));
            // Taps the second of code 2's two buttons, which returns to the menu.
            rig.tap(418, 368); // 下次再说
            Seen.shown(rig, MainMenuScreen.class);

            notice(rig, 3, "请更新到最新版本", "http://update.example/b.apk");
            Seen.shown(rig, MultiButtonDialog.class);
            rig.tap(320, 368); // 立刻更新, the only button
            // The button starts an ACTION_VIEW intent whose data is the URL of this notice, not
            // the earlier one.
            Intent browse = shadowOf(rig.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browse.getAction());
            assertEquals("http://update.example/b.apk", browse.getDataString());
            assertTrue(rig.top() instanceof MultiButtonDialog); // a forced update stays

            notice(rig, 1, "服务器维护中", "");
            // Waits on the text rather than the class, because the dialog already on top is also a
            // MultiButtonDialog.
            rig.waitFor(() -> Seen.texts(rig.top()).endsWith("服务器维护中|退出游戏"), 3000);
            Seen.shown(rig, MultiButtonDialog.class);
            Seen.gameTime(rig, 1000); // a second tap on the same spot within a second is a double tap
            // Advancing time alone does not finish the activity; only the tap below does.
            assertFalse(rig.activity.isFinishing());
            rig.tap(320, 368); // 退出游戏
            rig.waitFor(rig.activity::isFinishing, 5000);
        }
    }
}
