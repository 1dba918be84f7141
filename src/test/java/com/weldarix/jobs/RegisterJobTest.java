/*
 * Drives registration from the login dialog, with the server answering the two 0xFF00C requests in
 * turn: first a refusal with empty strings, then success with the account, password and display
 * name. fill spaces taps with game time, then taps a field and types, and register waits and taps
 * 注册. A short name and an unticked agreement are both stopped on the client, so no request is
 * counted until the third 注册. Success stores the returned password in Settings, and 开始游戏 asks for
 * zones with the returned name.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.b.account.ui.LoginDialog;
import com.weldarix.b.account.ui.RegisterScreen;
import com.weldarix.b.account.ui.RegisterSuccessScreen;
import com.weldarix.c.settings.Settings;
import com.weldarix.game.ui.AccountPanel;
import com.weldarix.settings.ui.GameZoneScreen;
import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.settings.ui.MessageDialog;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Behind the channel's sign-in: register from the login dialog, the agreement, and the register success. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class RegisterJobTest {
    private static void fill(GameRig rig, int x, int y, String text) {
        // 600 of game time before the field tap keeps it from reading as a double tap with the
        // previous tap.
        Seen.gameTime(rig, 600);
        rig.tap(x, y);
        Seen.type(rig, text);
    }

    private static void register(GameRig rig) {
        // A longer wait before 注册, also keeping it apart from the tap before.
        Seen.gameTime(rig, 1000);
        rig.tap(418, 342); // 注册
    }

    @Test
    public void registeringSendsTheAccountAndOffersToStart() throws Exception {
        // The first name is taken, the second is registered (the server names the user 新用户).
        try (GameServer server = GameServer.start(
                "on 0xFF00C", "reply", "byte 1", "utf \"\"", "utf \"\"", "utf \"\"",
                "on 0xFF00C", "reply", "byte 0", "utf \"newuser1\"", "utf \"secret1\"", "utf \"新用户\"")) {
            GameRig rig = GameRig.start();
            rig.tap(320, 240);
            Seen.shown(rig, MainMenuScreen.class);
            AccountPanel world = (AccountPanel) rig.world();
            world.addChild(new LoginDialog(world));
            Seen.shown(rig, LoginDialog.class);
            rig.tap(221, 292); // 注册
            RegisterScreen screen = Seen.shown(rig, RegisterScreen.class);
            assertEquals(screen, world.getRoot().getChild()); // in place of the login dialog

            // Two characters trip the six-character minimum named in the tip below.
            fill(rig, 345, 132, "ab");
            fill(rig, 345, 192, "Secret1");
            register(rig);
            rig.waitFor(() -> Seen.tip(world).equals("用户名最少6个字"), 3000);
            fill(rig, 345, 132, "NewUser1");
            rig.tap(320, 252); // the agreement unticked: 注册 does nothing
            register(rig);
            // Ticks the agreement again so the later 注册 taps can go through.
            rig.tap(320, 252);

            Seen.gameTime(rig, 600);
            rig.tap(221, 342); // 用户协议
            MessageDialog agreement = Seen.shown(rig, MessageDialog.class);
            assertTrue(Seen.texts(agreement).startsWith("用户协议|用户协议\n\n一、本协议"));
            rig.tap(40, 240); // outside: it closes
            Seen.shown(rig, RegisterScreen.class);
            // Still zero: neither the short name nor the unticked agreement sent a request.
            assertEquals(0, server.count(0xFF00C));

            register(rig);
            // The first reply, byte 1 with empty strings, produces the name-taken tip.
            rig.waitFor(() -> Seen.tip(world).equals("帐号名不可用或已被注册"), 5000);
            DataInputStream sent = server.last(0xFF00C);
            assertEquals("6.0.0", sent.readUTF());
            assertEquals("newuser1", sent.readUTF()); // lower case
            // The password typed as Secret1 also arrives lowercased.
            assertEquals("secret1", sent.readUTF());
            assertEquals(21, sent.readInt());
            assertEquals("860000000000001", sent.readUTF()); // the phone's IMEI

            // The second reply reports success, so this 注册 opens the success screen.
            register(rig);
            RegisterSuccessScreen success = Seen.shown(rig, RegisterSuccessScreen.class);
            assertTrue(Seen.texts(success).startsWith("注册成功！|注册成功！|您已经注册成功！"));
            // The saved password is the one the second reply returned, stored under its account
            // name.
            assertEquals("secret1", Settings.INSTANCE.lookupValue("newuser1"));
            rig.tap(221, 300); // 开始游戏
            Seen.shown(rig, GameZoneScreen.class);
            DataInputStream zones = server.last(0xFF00D);
            // The zone request carries 1 and the display name from the second reply.
            assertEquals(1, zones.readInt());
            assertEquals("新用户", zones.readUTF());
        }
    }
}
