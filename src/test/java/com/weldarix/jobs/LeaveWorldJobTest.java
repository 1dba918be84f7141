package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.ConquestScreen;
import com.weldarix.assistant.menu.GameActionHandler;
import com.weldarix.assistant.menu.MainMenu;
import com.weldarix.game.ui.AccountPanel;
import com.weldarix.game.ui.GameController2;
import com.weldarix.settings.ui.MainMenuScreen;
import com.weldarix.settings.ui.RoleListScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;
import com.weldarix.ui.widget.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Leaving the world from the game menu: switch role, then log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class LeaveWorldJobTest {
    /**
     * The stub server is scripted to answer 0x11 with one role, 云中客 at level 1, and to answer 0x9
     * with a 0 byte and an empty string. Switching role sends 0x9 carrying 1 and fetches the role
     * list a second time; entering again builds a new world controller. Logging out sends 0x9
     * carrying 0 and returns to the title.
     */
    @Test
    public void switchRoleListsTheRolesAndLogoutReturnsToTheTitle() throws Exception {
        // The role list asked again holds the role created; the second leave (logout) is answered 0.
        try (GameServer server = GameServer.start(
                "on 0x11", "reply", "int 1", "int 1", "utf \"云中客\"", "byte 1", "short 1",
                "int 16", "hex 00000000000000000000000000000000", "utf \"\"",
                "on 0x9", "reply", "byte 0", "utf \"\"")) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // Kept so that the later waits can tell a newly built world from this one by identity.
            GameController2 first = (GameController2) rig.world();
            rig.key(4); // the game menu
            Seen.shown(rig, MainMenu.class);
            rig.tap(166, 85); // 系统: its list
            assertEquals("|注销|切换角色|邀请|系统设置|防扰设置|快捷键设置", Seen.texts(Seen.shown(rig, GameActionHandler.class)));
            rig.tap(320, 198); // 切换角色
            RoleListScreen roles = Seen.shown(rig, RoleListScreen.class);
            assertTrue(rig.world() instanceof AccountPanel);
            assertEquals(1, server.last(0x9).readByte());
            // Two requests: one from the first entry, one from switching role.
            assertEquals(2, server.count(0x11));
            assertEquals("角色列表|角色列表|云中客|1级|新建角色|进入游戏", Seen.texts(roles));

            rig.tap(418, 427); // 进入游戏: a new world, which welcomes the player again
            rig.waitFor(() -> rig.world() instanceof GameController2 && rig.world() != first, 10000);
            Seen.shown(rig, ConquestScreen.class);
            // 0x12 is counted once for each entry into the world, the first by enterWorld and the
            // second by 进入游戏.
            assertEquals(2, server.count(0x12));
            // Closes the welcome screen; the wait lets the stack empty before key 4 opens the game
            // menu.
            rig.tap(605, 25);
            rig.waitFor(() -> rig.top() == null, 5000);
            rig.key(4);
            Seen.shown(rig, MainMenu.class);
            rig.tap(472, 393); // 注销, then 确定
            assertEquals("注销|注销|确定|取消", Seen.texts(Seen.shown(rig, ConfirmDialog.class)));
            rig.tap(248, 254);
            Seen.shown(rig, MainMenuScreen.class);
            assertTrue(rig.world() instanceof AccountPanel);
            assertNotSame(first, rig.world());
            // Paired with the earlier check of byte 1: the logout's 0x9 carries 0, and the count
            // of two means one 0x9 per leave.
            assertEquals(0, server.last(0x9).readByte());
            assertEquals(2, server.count(0x9));
        }
    }
}
