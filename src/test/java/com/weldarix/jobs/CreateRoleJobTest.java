package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.settings.ui.CreateRoleScreen;
import com.weldarix.settings.ui.GameZoneScreen;
import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.settings.ui.RoleListScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Create a role with a random name, then the role list and its 进入游戏. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class CreateRoleJobTest {
    @Test
    public void newRoleGetsARandomNameIsCreatedAndListed() throws Exception {
        // Random names after the first (the example's 云中客): 铁血狂徒.
        try (GameServer server = GameServer.start("on 0xFF05", "reply", "utf \"铁血狂徒\"")) {
            System.setProperty("xiaomi.uid", "10001");
            System.setProperty("xiaomi.session", "stub-session");
            GameRig rig = GameRig.start();
            rig.tap(320, 240);
            Seen.shown(rig, MainMenuScreen.class);
            rig.tap(104, 320);
            Seen.shown(rig, GameZoneScreen.class);
            rig.tap(320, 427);
            // No role yet: the class checked first is 剑灵 (1), and its random name comes.
            CreateRoleScreen create = Seen.shown(rig, CreateRoleScreen.class);
            rig.waitFor(() -> create.nameInput.getText().equals("云中客"), 5000);
            assertEquals(1, server.last(0xFF05).readByte());
            assertTrue(Seen.texts(create).contains("[#=dddd00]剑灵[/#]"));

            rig.tap(54, 407); // 狂战
            rig.waitFor(() -> create.nameInput.getText().equals("铁血狂徒"), 5000);
            assertEquals(0, server.last(0xFF05).readByte());
            assertTrue(Seen.texts(create).contains("[#=dddd00]狂战[/#]"));

            Seen.gameTime(rig, 600);
            rig.tap(360, 407); // the name field: the text page
            Seen.type(rig, "云");
            Seen.gameTime(rig, 600);
            rig.tap(548, 407); // 确定
            rig.waitFor(() -> Seen.tip(rig.world()).equals("名称太短，最少2个字"), 3000);
            rig.tap(468, 407); // the field's right end: another random name
            rig.waitFor(() -> server.count(0xFF05) == 3 && create.nameInput.getText().equals("铁血狂徒"), 5000);
            assertEquals(0, server.count(0x10));
            Seen.gameTime(rig, 1000);
            rig.tap(548, 407); // 确定
            rig.waitFor(() -> server.count(0x10) == 1, 5000);
            DataInputStream sent = server.last(0x10);
            assertEquals(0, sent.readByte());
            assertEquals("铁血狂徒", sent.readUTF());

            // The answer is the role list: the example's one role.
            RoleListScreen roles = Seen.shown(rig, RoleListScreen.class);
            assertEquals("角色列表|角色列表|云中客|1级|新建角色|进入游戏", Seen.texts(roles));
            rig.tap(221, 427); // 新建角色: back from it with the button named after the list
            assertTrue(Seen.texts(Seen.shown(rig, CreateRoleScreen.class)).endsWith("|确定|角色列表|关闭"));
            rig.tap(36, 25);
            Seen.shown(rig, RoleListScreen.class);
            rig.tap(418, 427); // 进入游戏
            rig.waitFor(() -> server.count(0x12) == 1, 5000);
            DataInputStream select = server.last(0x12);
            assertEquals("云中客", select.readUTF());
            assertEquals("6.0.0", select.readUTF());
        }
    }
}
