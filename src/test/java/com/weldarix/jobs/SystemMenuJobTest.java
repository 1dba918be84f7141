/*
 * Drives the in-game system menu end to end against one scripted stub server, covering the
 * anti-harassment toggles, binding and unbinding an e-mail, and sharing an invite code. Each step
 * taps through the UI, notes how many requests of a code the server has seen, waits for that count
 * to rise, and then reads the fields of the newest request. One GameServer and one GameRig serve
 * the whole method, and each dialog is reached from the same MainMenu instance after the previous
 * one is closed, so the steps must run in this order.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ui.ListContainer;
import app.ui.ViewSwitcher;

import com.weldarix.assistant.menu.AntiHarassDialog;
import com.weldarix.assistant.menu.MainMenu;
import com.weldarix.b.account.ui.BindEmailDialog;
import com.weldarix.b.account.ui.BindEmailInputDialog;
import com.weldarix.b.account.ui.InviteCodeDialog;
import com.weldarix.media.ui.PlayerItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;
import com.weldarix.ui.widget.ConfirmDialog;
import com.weldarix.ui.widget.InputField;
import com.weldarix.ui.widget.MultiButtonDialog;

import java.io.DataInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the game menu, 防扰设置 sends the refusals ticked, 绑定 sends the e-mail typed and
 * shows the server's "mail sent", 邀请 shows the player's invite code, shared by the system; a
 * bound e-mail is shown and unbound.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class SystemMenuJobTest {
    /**
     * Each "on" entry pairs a request code with the reply sent back, and the indented lines give
     * that reply's fields in write order; the two strings under 0xFFF004 are the ones later found
     * in the invite dialog and in the share intent.
     */
    private static final String[] SCRIPT = {
        "on 0xFFF002", "reply 0x80FFF002", "    byte 1",
        "on 0xFFF004", "reply 0x80FFF004", "    utf \"YX2046\"", "    utf \"来天下归心，邀请码YX2046\"",
        "on 0xFFF003", "reply 0x80FFF003", "    byte 0",
    };

    @Test
    public void guardBindAndInvite() throws Exception {
        // Try-with-resources shuts the server down even when an assertion fails midway.
        try (GameServer server = GameServer.start(SCRIPT)) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // Key code 4 is Android's back key; from the world it brings up MainMenu, and from a
            // dialog it returns to that menu.
            rig.key(4);
            // Kept so later waits can check that closing a dialog lands on this same menu
            // instance.
            MainMenu menu = rig.waitForTop(MainMenu.class, 3000);

            tap(rig, 369, 85);
            AntiHarassDialog guard = rig.waitForTop(AntiHarassDialog.class, 3000);
            // Lets the dialog finish laying out before its widgets are located by position.
            rig.pump(500);
            // Refuse all trades, then hide the players around.
            List<Widget> boxes = Spot.all(guard, w -> w instanceof PlayerItem);
            // Counting first means the wait below detects exactly one new request, however many
            // came before.
            int settings = server.count(0xFF00);
            tap(rig, Spot.of(boxes.get(0)));
            rig.waitFor(() -> server.count(0xFF00) == settings + 1, 3000);
            DataInputStream flags = server.last(0xFF00);
            // Ticking the first box sends a flag pair in which the first byte stays 0 and the
            // second becomes 1.
            assertEquals(0, flags.readByte());
            assertEquals(1, flags.readByte());
            // The third box sends on a different code, with a single byte of 1.
            int chat = server.count(0xF04);
            tap(rig, Spot.of(boxes.get(2)));
            rig.waitFor(() -> server.count(0xF04) == chat + 1, 3000);
            assertEquals(1, server.last(0xF04).readByte());

            rig.key(4);
            rig.waitFor(() -> rig.top() == menu, 3000);
            tap(rig, 165, 238);
            BindEmailInputDialog bind = rig.waitForTop(BindEmailInputDialog.class, 3000);
            rig.pump(500);
            // Tapping the field switches the page to a ListContainer for text entry; typing starts
            // only after that switch, and the wait below for the page to leave again marks the
            // entry as finished.
            tap(rig, Spot.of(Spot.find(bind, w -> w instanceof InputField)));
            rig.waitFor(() -> ViewSwitcher.getInstance(rig.activity).page instanceof ListContainer, 5000);
            rig.pump(300);
            rig.type("Yun@QQ.com");
            rig.waitFor(() -> !(ViewSwitcher.getInstance(rig.activity).page instanceof ListContainer), 5000);
            tap(rig, Spot.text(bind, "确定"));
            rig.waitFor(() -> server.count(0xFFF002) == 1, 3000);
            // The address was typed in mixed case but arrives all lower case.
            assertEquals("yun@qq.com", server.last(0xFFF002).readUTF());
            MultiButtonDialog sent = rig.waitForTop(MultiButtonDialog.class, 3000);
            assertTrue(ScreenText.of(sent).contains("帐号绑定确认信"));

            tap(rig, Spot.text(sent, "确定"));
            rig.waitFor(() -> rig.top() == menu, 3000);
            tap(rig, 165, 85);
            // The invite entry is found by its tag rather than by coordinates, and the wait gives
            // it time to appear on the new top screen.
            rig.waitFor(() -> Spot.find(rig.top(), w -> "邀请".equals(w.getTag())) != null, 3000);
            tap(rig, Spot.of(Spot.find(rig.top(), w -> "邀请".equals(w.getTag()))));
            rig.waitFor(() -> server.count(0xFFF004) == 1, 3000);
            InviteCodeDialog invite = rig.waitForTop(InviteCodeDialog.class, 3000);
            assertTrue(ScreenText.of(invite).contains("您的邀请码是：YX2046"));
            tap(rig, Spot.text(invite, "分享"));
            Intent chooser = shadowOf(rig.activity).getNextStartedActivity();
            // The started intent is a chooser, and the real share intent sits inside it under
            // EXTRA_INTENT.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("来天下归心，邀请码YX2046", share.getStringExtra(Intent.EXTRA_TEXT));

            // The bound e-mail (USER_QUERY_BIND_RES 2, the answer to 绑定帐号, a list entry only
            // without the channel's sign-in): 解除绑定, confirmed, is sent and done.
            rig.key(4);
            // This reply is pushed straight into the screen's handler rather than scripted, so it
            // arrives exactly when the test needs it.
            rig.screen().onMessage(GameServer.frame(0x80FFF001, 0, out -> {
                out.writeByte(2);
                out.writeUTF("yun@qq.com");
            }));
            BindEmailDialog bound = rig.waitForTop(BindEmailDialog.class, 3000);
            assertTrue(ScreenText.of(bound).contains("yun@qq.com"));
            tap(rig, Spot.text(bound, "解除绑定"));
            ConfirmDialog sure = rig.waitForTop(ConfirmDialog.class, 3000);
            tap(rig, Spot.text(sure, "确定"));
            rig.waitFor(() -> server.count(0xFFF003) == 1, 3000);
            // The unbind request carries a single byte of 1.
            assertEquals(1, server.last(0xFFF003).readByte());
            rig.waitFor(() -> "操作成功".equals(Seen.tip(rig.world())), 3000);
        }
    }

    /** Taps a second after the last, so that two near each other are not one double tap. */
    private static void tap(GameRig rig, int... at) {
        // Pumping game time before every tap keeps any two consecutive taps at least 1000 ms
        // apart.
        rig.pump(1000);
        rig.tap(at[0], at[1]);
    }
}
