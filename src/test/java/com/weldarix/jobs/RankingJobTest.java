package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.GameActionHandler;
import com.weldarix.assistant.menu.MainMenu;
import com.weldarix.assistant.menu.RankingScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rankings open from the game menu, one row per ranked player, and a row's menu adds a friend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class RankingJobTest {
    /** One board: ranks 1, 0 (not shown) and 2; players 5 甲, 6 乙, 7 丙; one column 等级. */
    static final String[] BOARD = {
        "on 0xFFFA0", "reply", "int 1", "utf \"等级榜\"",
        "int 3", "int 1", "int 0", "int 2",
        "int 3", "int 5", "int 6", "int 7",
        "int 3", "utf \"甲\"", "utf \"乙\"", "utf \"丙\"",
        "int 3", "hex 000102",
        "int 3", "short 30", "short 20", "short 10",
        "int 1", "utf \"等级\"",
        "int 3", "int 0xffffff", "int 0xffffff", "int 0xffffff",
        "int 3", "utf \"30\"", "utf \"20\"", "utf \"10\"",
    };

    @Test
    public void rankingsOpenFromTheMenuAndARowAddsAFriend() throws Exception {
        try (GameServer server = GameServer.start(BOARD)) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.key(4);                           // the game menu
            Seen.shown(rig, MainMenu.class);
            rig.tap(165, 392);                    // its ranking icon (third row, first)
            String shown = Seen.texts(Seen.shown(rig, RankingScreen.class));
            // ranks 1 (甲, 30) and 2 (丙, 10); 乙 (rank 0, 20) is not listed
            assertTrue(shown, shown.contains("|1|30|2|10|") && !shown.contains("|20"));
            rig.tap(153, 122);                    // the second shown row: 丙, rank 2
            Seen.shown(rig, GameActionHandler.class);
            rig.tap(320, 240);                    // 加好友
            rig.waitFor(() -> server.count(0xEC02) == 1, 5000);
            DataInputStream body = server.last(0xEC02);
            assertEquals(0, body.readByte());
            assertEquals(0, body.readByte());
            assertEquals(7, body.readInt());
            assertEquals("丙", body.readUTF());
        }
    }
}
