package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;

import com.weldarix.settings.ui.GameZoneScreen;
import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;
import com.weldarix.ui.widget.ConfirmDialog;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Xiaomi sign-in, the game login it sends, and the login's error messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class SignInJobTest {
    /** Taps 开始 on the title menu and waits for the message the player then reads. */
    private static void start(GameRig rig, String message) {
        Seen.shown(rig, MainMenuScreen.class);
        Seen.gameTime(rig, 1000); // not a double tap on the last one
        rig.tap(104, 320);
        rig.waitFor(() -> Seen.tip(rig.world()).equals(message), 8000);
    }

    @Test
    public void signInLogsInAndTellsWhyALoginFails() throws Exception {
        // The 2nd to 5th game logins are refused: 1 wrong password, 3 old client, 4 frozen, 5 retry.
        try (GameServer server = GameServer.start(
                "on 0xFF001", "reply", "byte 1", "utf \"\"", "utf \"\"",
                "on 0xFF001", "reply", "byte 3", "utf \"\"", "utf \"\"",
                "on 0xFF001", "reply", "byte 4", "utf \"\"", "utf \"\"",
                "on 0xFF001", "reply", "byte 5", "utf \"\"", "utf \"\"")) {
            System.clearProperty("xiaomi.uid");
            GameRig rig = GameRig.start();
            rig.tap(320, 240);
            rig.waitFor(() -> server.count(0xFF00B) == 1, 5000);

            // The channel refuses the sign-in: no game login is sent.
            start(rig, "登录失败！");
            assertEquals(0, server.count(0xFF001));

            System.setProperty("xiaomi.uid", "10001");
            System.setProperty("xiaomi.session", "stub-session");
            Seen.gameTime(rig, 1000);
            rig.tap(104, 320);
            rig.waitFor(() -> Seen.tip(rig.world()).equals("正在验证小米通行证……"), 3000);
            Seen.shown(rig, GameZoneScreen.class);
            DataInputStream login = server.last(0xFF001);
            assertEquals("6.0.0", login.readUTF());
            assertEquals("10001", login.readUTF());
            assertEquals("stub-session", login.readUTF());
            assertEquals(21, login.readInt());
            assertEquals(1, server.count(0xFF00D)); // the zone list, asked once signed in

            rig.tap(40, 240); // outside the zone list: it closes
            start(rig, "帐号或密码错误");
            start(rig, "客户端版本过低，请更新最新版本");
            rig.waitFor(() -> server.count(0xFF00B) == 2, 5000); // the version is checked again
            Seen.gameTime(rig, 1000);
            rig.tap(104, 320);
            rig.waitFor(() -> Seen.texts(rig.top()).equals("账户已冻结|账户已冻结|确定"), 8000);
            Seen.shown(rig, ConfirmDialog.class);
            rig.tap(320, 254);
            start(rig, "登录失败，请稍候重试");
            assertEquals(5, server.count(0xFF001));
            assertEquals(1, server.count(0xFF00D));
        }
    }
}
