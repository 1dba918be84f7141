/*
 * Works the account dialogs without entering the world: a LoginDialog and a RegisterSuccessScreen
 * are added to the AccountPanel directly. The server answers the first 0xFF007 with no account,
 * the second with mail sent, and the 0xFF004 bind with success. send spaces its taps with game
 * time, types into the field and presses 确定. A malformed address is refused on the client and a
 * valid one goes out lowercased. The bind sends the saved account with the address, and the zone
 * list goes out only on 开始游戏.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.b.account.ui.BindEmailInputDialog;
import com.weldarix.b.account.ui.LoginDialog;
import com.weldarix.b.account.ui.RecoverPasswordDialog;
import com.weldarix.b.account.ui.RegisterSuccessScreen;
import com.weldarix.c.settings.Settings;
import com.weldarix.game.ui.AccountPanel;
import com.weldarix.settings.ui.GameZoneScreen;
import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;
import com.weldarix.ui.widget.ConfirmDialog;
import com.weldarix.ui.widget.MultiButtonDialog;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Behind the channel's sign-in: recover the password by e-mail, and bind an e-mail at login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class RecoverAndBindJobTest {
    /** Types the address into the dialog's field and presses its 确定. */
    private static void send(GameRig rig, String address) {
        // Game time between taps keeps the field tap from counting as a double tap with the one
        // before.
        Seen.gameTime(rig, 600);
        rig.tap(320, 221);
        Seen.type(rig, address);
        Seen.gameTime(rig, 1000);
        rig.tap(320, 320);
    }

    @Test
    public void recoverMailAndBindMailAreSentAndAnswered() throws Exception {
        // Replies to one message code are used in the order listed, so the second 0xFF007 gets the
        // byte 1 answer.
        try (GameServer server = GameServer.start(
                "on 0xFF007", "reply", "byte 0", // no account has this address
                "on 0xFF007", "reply", "byte 1", // the mail is sent
                "on 0xFF004", "reply", "byte 1")) {
            GameRig rig = GameRig.start();
            rig.tap(320, 240);
            Seen.shown(rig, MainMenuScreen.class);
            AccountPanel world = (AccountPanel) rig.world();
            world.addChild(new LoginDialog(world));
            LoginDialog login = Seen.shown(rig, LoginDialog.class);
            rig.tap(418, 368); // 找回密码
            Seen.shown(rig, RecoverPasswordDialog.class);
            send(rig, "player");
            // No request goes out for this address: the count checked later is 2, and both come
            // from the valid address.
            rig.waitFor(() -> Seen.tip(world).equals("邮件地址格式不正确，示例: qq号@qq.com"), 3000);
            send(rig, "Me@Mail.com");
            Seen.shown(rig, ConfirmDialog.class);
            assertEquals("该电子邮箱未绑定任何帐号！|该电子邮箱未绑定任何帐号！|确定", Seen.texts(rig.top()));
            assertEquals("me@mail.com", server.last(0xFF007).readUTF());
            // After 确定 the recover dialog keeps its text, so pressing its 确定 again resends without
            // typing.
            rig.tap(320, 254);
            Seen.shown(rig, RecoverPasswordDialog.class);
            Seen.gameTime(rig, 1000);
            rig.tap(320, 320);
            MultiButtonDialog sent = Seen.shown(rig, MultiButtonDialog.class);
            assertEquals(login, sent.getParent2()); // in place of the recover dialog
            assertTrue(Seen.texts(sent).matches("提示\\|提示\\|系统已给您的邮箱发送了.*找回密码邮件.*\\|确定"));
            rig.tap(320, 300); // 确定
            // 确定 closes the sent dialog and leaves the login dialog on top.
            rig.waitFor(() -> rig.top() == login, 3000);
            assertEquals(2, server.count(0xFF007));

            // Binding right after registering: the account just saved is bound.
            Settings.INSTANCE.putEntry("newuser1", "secret1");
            world.addChild(new RegisterSuccessScreen(world));
            Seen.shown(rig, RegisterSuccessScreen.class);
            rig.tap(418, 300); // 绑定帐号
            Seen.shown(rig, BindEmailInputDialog.class);
            send(rig, "me@mail.com");
            MultiButtonDialog bound = Seen.shown(rig, MultiButtonDialog.class);
            assertTrue(Seen.texts(bound).matches("提示\\|提示\\|系统已给您的邮箱发送了.*帐号绑定确认信.*\\|开始游戏"));
            DataInputStream bind = server.last(0xFF004);
            // The bind body carries the account name first, then the address.
            assertEquals("newuser1", bind.readUTF());
            assertEquals("me@mail.com", bind.readUTF());
            // Binding alone asks for no zone list; the one 0xFF00D comes from 开始游戏.
            assertEquals(0, server.count(0xFF00D));
            rig.tap(320, 300); // 开始游戏
            Seen.shown(rig, GameZoneScreen.class);
            assertEquals(1, server.count(0xFF00D));
        }
    }
}
