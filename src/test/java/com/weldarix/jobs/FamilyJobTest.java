/*
 * Checks that a family member can open the family screen from the game menu and read its notice.
 * The stub server is scripted to answer request 0x2001 with the fields in FAMILY. The test then
 * pushes a family frame and a notice frame itself, presses back to open the game menu and taps the
 * family entry. It waits for the screen to fill, checks the state row, and finally opens the
 * notice dialog to look for the pushed text.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.weldarix.assistant.menu.ClanNoticeDialog;
import com.weldarix.assistant.menu.FamilyScreen;
import com.weldarix.assistant.menu.MainMenu;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A member opens the family from the game menu, sees its state and members, and reads its notice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class FamilyJobTest {
    /**
     * Reply body in the stub server's script notation, one type and value per entry; the order
     * must match what the client reads for the 0x2001 answer.
     */
    private static final String[] FAMILY = {
        "utf \"青龙帮\"", "byte 2", "byte 5", "int 1000", "short 300", "short 2", "short 30",
        "int 2", "int 1", "int 8", "int 2", "utf \"云中客\"", "utf \"李四\"", "int 2", "short 1", "short 20",
        "int 2", "hex 00 02", "int 2", "bool true", "bool true", "int 2", "hex 01 00", "int 2", "int 10", "int 50",
        "int 2", "bool false", "bool false"};

    @Test
    public void theFamilyShowsItsMembersAndNotice() throws Exception {
        // Two extra slots hold the trigger and the reply marker ahead of FAMILY's 29 entries,
        // giving a 31-entry script.
        String[] script = new String[FAMILY.length + 2];
        script[0] = "on 0x2001";
        script[1] = "reply";
        // FAMILY is copied starting at index 2, so the trigger and reply lines stay first.
        System.arraycopy(FAMILY, 0, script, 2, FAMILY.length);
        try (GameServer server = GameServer.start(script)) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // The server tells the player's family (the name; members come when asked) and notice.
            rig.screen().onMessage(GameServer.frame(0x80002001, 0, out -> {
                out.writeUTF("青龙帮");
                out.write(new byte[] {2, 5, 0, 0, 0, 0, 1, 44, 0, 2, 0, 30});
                out.write(new byte[32]);    // eight empty member arrays
            }));
            rig.screen().onMessage(GameServer.frame(0x2003, 0, out -> out.writeUTF("今晚八点族战")));
            rig.key(KeyEvent.KEYCODE_BACK); // the game menu
            Seen.shown(rig, MainMenu.class);
            rig.tap(268, 239);              // 家族
            FamilyScreen family = Seen.shown(rig, FamilyScreen.class);
            // The screen fills its text after it opens, so this polls for up to five seconds
            // before the full row is checked.
            rig.waitFor(() -> Seen.texts(family).contains("青龙帮"), 5000);
            String shown = Seen.texts(family);
            assertTrue(shown, shown.contains("|50|10|名称|青龙帮|等级|2|人数|2/30|活跃|1000"));
            rig.tap(395, 357);              // 查看公告
            ClanNoticeDialog notice = Seen.shown(rig, ClanNoticeDialog.class);
            assertTrue(Seen.texts(notice).contains("今晚八点族战"));
        }
    }
}
