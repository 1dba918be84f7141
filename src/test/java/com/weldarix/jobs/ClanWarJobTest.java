/*
 * Runs the client under Robolectric with a stub GameServer that answers the family request 0x2001.
 * It then pushes the player's family and a bracket in its guessing stage, which opens the clan war
 * menu. Taps on the guess page produce one 0x12FF07 request, which is read back field by field.
 * The 参战席位 button at one fixed spot opens a member list for an ordinary player, but opens the
 * formation window once HudJobTest.selfChange gives flag 64; the flag must therefore be set before
 * the second tap. The last part checks that confirming a filter drops the earlier candidate
 * choice.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.ClanWarMenu;
import com.weldarix.assistant.menu.FormationWindow;
import com.weldarix.assistant.menu.GuessRoundPage;
import com.weldarix.assistant.menu.MemberDetailWindow;
import com.weldarix.media.ui.Label;
import com.weldarix.settings.ui.FilterDialog;
import com.weldarix.shop.ui.RoleBadge;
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
 * The clan war's bracket opens from the server's answer; the player sends a guess and sees who is
 * seated, and one who arranges the seats filters the candidates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class ClanWarJobTest {
    /**
     * These eight names fill the bracket in this order. The guess taps pick teams by screen
     * position, so reordering the names changes which teams are sent.
     */
    private static final String[] TEAMS = {"青龙", "白虎", "朱雀", "玄武", "麒麟", "饕餮", "穷奇", "梼杌"};

    @Test
    public void theBracketOpensAndAGuessIsSent() throws Exception {
        try (GameServer server = GameServer.start("on 0x2001", "reply", // the family: 李四 seated for the war
                "utf \"青龙帮\"", "byte 2", "byte 5", "int 1000", "short 300", "short 2", "short 30",
                "int 2", "int 1", "int 8", "int 2", "utf \"云中客\"", "utf \"李四\"", "int 2", "short 1", "short 20",
                "int 2", "hex 00 02", "int 2", "bool true", "bool true", "int 2", "hex 01 00", "int 2", "int 10", "int 50",
                "int 2", "bool false", "bool true")) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.screen().onMessage(GameServer.frame(0x80002001, 0, out -> { // the player's family
                out.writeUTF("青龙帮");
                out.write(new byte[] {2, 5, 0, 0, 0, 0, 1, 44, 0, 2, 0, 30});
                out.write(new byte[32]);
            }));
            // Stage 3 is what makes the menu offer 本轮竞猜, which the assertion on the menu's text
            // checks.
            rig.screen().onMessage(GameServer.frame(0x8012FF03, 0, out -> {
                out.writeInt(1);            // round
                out.writeInt(3);            // stage: 竞猜开启
                out.writeInt(TEAMS.length);
                for (String team : TEAMS) {
                    out.writeUTF(team);
                }
                out.writeInt(8);
                out.write(new byte[8]);
                out.writeBoolean(false);
                out.writeUTF("每周六晚八点开战");
            }));
            ClanWarMenu war = Seen.shown(rig, ClanWarMenu.class);
            assertTrue(Seen.texts(war).contains("本轮竞猜"));
            rig.tap(439, 427);              // 本轮竞猜
            Seen.shown(rig, GuessRoundPage.class);
            rig.tap(408, 84);               // 白虎 over 青龙
            rig.tap(232, 168);              // 朱雀 over 玄武
            rig.tap(320, 420);              // 确定
            // Eight teams make four pairs, so four picks are sent. Pairs the player left unpicked
            // go out as empty strings.
            rig.waitFor(() -> server.count(0x12FF07) == 1, 5000);
            DataInputStream picks = server.last(0x12FF07);
            assertEquals(4, picks.readInt());
            assertEquals("白虎", picks.readUTF());
            assertEquals("朱雀", picks.readUTF());
            assertEquals("", picks.readUTF());
            assertEquals("", picks.readUTF());
            rig.waitFor(() -> rig.top() == war, 5000);
            rig.pump(600);
            // The seats list is built from the scripted 0x2001 family answer, in which one member
            // is seated; hence the list has one child.
            rig.tap(318, 427);              // 参战席位: who is seated, once the family is known
            MemberDetailWindow seats = Seen.shown(rig, MemberDetailWindow.class);
            assertEquals(1, seats.list.children.size());

            // One who arranges the seats (flag 64) gets the formation: a candidate picked shows
            // 查看, and the filter's 确定 rebuilds the candidates, so 查看 goes with the choice.
            rig.key(4);
            rig.waitFor(() -> rig.top() == war, 5000);
            // Flag 64 in the player's own data turns the same button into the formation window.
            HudJobTest.selfChange(rig, 10, 0, new byte[]{64});
            rig.tap(318, 427);
            FormationWindow formation = Seen.shown(rig, FormationWindow.class);
            rig.pump(600);
            // The first RoleBadge found is the candidate that gets tapped.
            int[] candidate = Spot.of(Spot.find(formation, w -> w instanceof RoleBadge)); // 候补 lists 云中客 first
            rig.tap(candidate[0], candidate[1]);
            rig.pump(300);
            Spot.text(formation, "查看");
            int[] filter = Spot.text(formation, "筛选");
            rig.tap(filter[0], filter[1]);
            FilterDialog filters = Seen.shown(rig, FilterDialog.class);
            int[] confirm = Spot.text(filters, "确定");
            rig.tap(confirm[0], confirm[1]);
            rig.waitFor(() -> rig.top() == formation, 5000);
            rig.pump(300);
            // After the filter's 确定 rebuilds the candidates, no Label reads 查看, so the earlier
            // pick no longer offers it.
            assertNull(Spot.find(formation, w -> w instanceof Label && "查看".equals(((Label) w).getText())));
        }
    }
}
