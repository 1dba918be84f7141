package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;

import com.weldarix.b.account.ui.LoginDialog;
import com.weldarix.c.settings.Settings;
import com.weldarix.game.ui.AccountPanel;
import com.weldarix.settings.ui.GameZoneScreen;
import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Behind the channel's sign-in: account login with the saved accounts' picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class SavedAccountLoginJobTest {
    @Test
    public void pickerFillsAndForgetsAccountsAndTheLoginIsSent() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.tap(320, 240);
            Seen.shown(rig, MainMenuScreen.class);
            // Two accounts saved by earlier logins; the dialog opens as setLoggingIn(false) opens it.
            Settings.INSTANCE.putEntry("player01", "pass01");
            Settings.INSTANCE.putEntry("player02", "pass02");
            AccountPanel world = (AccountPanel) rig.world();
            world.addChild(new LoginDialog(world));
            LoginDialog login = Seen.shown(rig, LoginDialog.class);
            assertEquals("登录|登录|帐号|player01|密码|pass01|注册|登录|自助修复|找回密码", Seen.texts(login));

            rig.tap(455, 140); // the account field's right end opens the saved accounts
            rig.waitFor(() -> Seen.texts(rig.top()).equals("|player01|player02"), 3000);
            Seen.gameTime(rig, 600);
            rig.tap(320, 260); // player02
            rig.waitFor(() -> rig.top() == login, 3000);
            assertEquals("登录|登录|帐号|player02|密码|pass02|注册|登录|自助修复|找回密码", Seen.texts(login));

            Seen.gameTime(rig, 600);
            rig.tap(455, 140);
            rig.waitFor(() -> Seen.texts(rig.top()).equals("|player01|player02"), 3000);
            Seen.gameTime(rig, 600);
            rig.tap(419, 220); // player01's right end forgets it
            rig.waitFor(() -> Seen.texts(rig.top()).equals("|player02"), 3000);
            assertEquals(1, Settings.INSTANCE.getEntries().length);
            assertEquals("player02", Settings.INSTANCE.getEntries()[0].key);
            rig.tap(40, 240); // outside the picker: it closes
            rig.waitFor(() -> rig.top() == login, 3000);
            assertEquals("登录|登录|帐号|密码|注册|登录|自助修复|找回密码", Seen.texts(login));

            Seen.gameTime(rig, 600);
            rig.tap(300, 140); // the account field: the text page
            Seen.type(rig, "player02"); // its password is filled from the saved one
            rig.waitFor(() -> Seen.texts(login).contains("帐号|player02|密码|pass02"), 3000);
            rig.tap(418, 292); // 登录
            rig.waitFor(() -> server.count(0xFF001) == 1, 5000);
            DataInputStream sent = server.last(0xFF001);
            assertEquals("6.0.0", sent.readUTF());
            assertEquals("player02", sent.readUTF());
            assertEquals("pass02", sent.readUTF());
            // Logged in (the example's account): saved, and the zone list is asked for and shown.
            Seen.shown(rig, GameZoneScreen.class);
            assertEquals(1, server.count(0xFF00D));
            assertEquals("stub-session", Settings.INSTANCE.lookupValue("10001"));
        }
    }
}
