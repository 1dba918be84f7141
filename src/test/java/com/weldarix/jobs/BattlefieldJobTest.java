/*
 * Starts the client under Robolectric against a stub GameServer and pushes a battlefield
 * definition. It then signs up twice through the HUD's sign-up panel, reading each 0x5008 request
 * the client sends. The second sign-up happens while another activity is listed, so the battle's
 * row is found by its text instead of by position. Finally, a pushed scoreboard frame opens the
 * report screen, whose text is checked for the winner and for each fighter's row.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.ActivityScreen;
import com.weldarix.assistant.menu.BattleReportPanel;
import com.weldarix.assistant.menu.BattleReportScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The player signs up for a battlefield from the HUD, and its scoreboard opens when the server sends it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class BattlefieldJobTest {
    /**
     * Writes one fighter's row of the scoreboard frame. Deaths and assists are fixed at 1 and 2,
     * so only id, name, side, kills and score vary between rows.
     */
    private static void fighter(DataOutputStream out, int id, String name, int side, int kills, int score) throws IOException {
        out.writeInt(id);
        out.writeUTF(name);
        out.writeByte(side);
        out.writeByte(0);
        out.writeInt(kills);
        out.writeInt(1);                    // deaths
        out.writeInt(2);                    // assists
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(score);
    }

    @Test
    public void thePlayerSignsUpAndSeesTheScores() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // The sign-up row is built from these fields: the name, level 1, the two side names
            // and a side size of 5. Together they give 楚汉战场|1级|楚 VS 汉|5 VS 5.
            rig.screen().onMessage(GameServer.frame(0x80005006, 0, out -> {
                out.writeInt(1);
                out.writeUTF("楚汉战场");
                out.writeInt(1);
                out.writeShort(1);          // level
                out.writeInt(1);
                out.writeShort(5);          // a side's size
                out.writeInt(1);
                out.writeUTF("楚");
                out.writeInt(1);
                out.writeUTF("汉");
                out.writeInt(1);
                out.writeUTF("先得千分者胜");
            }));
            rig.tap(342, 32);               // HUD 战场报名
            BattleReportPanel signUp = Seen.shown(rig, BattleReportPanel.class);
            assertTrue(Seen.texts(signUp).contains("楚汉战场|1级|楚 VS 汉|5 VS 5"));
            rig.tap(396, 427);              // 报名, on the first row
            rig.waitFor(() -> server.count(0x5008) == 1, 5000);
            // The first byte is the battle's index: 0 for the only battle defined.
            assertEquals(0, server.last(0x5008).readByte());
            rig.waitFor(() -> rig.top() == null, 5000);

            // While 南蛮入侵 runs its row comes first: the battle's row still signs up for battle 0.
            DailyJobTest.activity(rig, "南蛮入侵", "抵御南蛮");
            Seen.shown(rig, ActivityScreen.class);
            rig.key(4);
            rig.waitFor(() -> rig.top() == null, 5000);
            rig.tap(342, 32);
            BattleReportPanel withInvasion = Seen.shown(rig, BattleReportPanel.class);
            int[] battleRow = Spot.text(withInvasion, "楚汉战场");
            rig.tap(battleRow[0], battleRow[1]);
            rig.tap(396, 427);
            rig.waitFor(() -> server.count(0x5008) == 2, 5000);
            assertEquals(0, server.last(0x5008).readByte());
            rig.waitFor(() -> rig.top() == null, 5000);

            rig.screen().onMessage(GameServer.frame(0x80005003, 0, out -> {
                out.writeUTF("楚");
                out.writeUTF("汉");
                out.writeByte(1);           // the red side won
                out.writeByte(1);           // the stat column: assists
                out.writeInt(0);
                out.writeInt(0);
                out.writeLong(0L);
                out.writeInt(2);
                // 云中客 is written first and holds the higher score, and the expected text ranks it
                // 1. Its 3/1 is kills over the fixed deaths.
                fighter(out, 1, "云中客", 1, 3, 900);
                fighter(out, 7, "路人甲", 2, 1, 300);
            }));
            BattleReportScreen scores = Seen.shown(rig, BattleReportScreen.class);
            String shown = Seen.texts(scores);
            // With the winner byte at 1, the first side name written, 楚, is shown as the winner.
            assertTrue(shown, shown.contains("楚胜利"));
            assertTrue(shown, shown.contains("|1|3/1|2|900|2|1/1|2|300")); // rank, K/D, assists, score
        }
    }
}
