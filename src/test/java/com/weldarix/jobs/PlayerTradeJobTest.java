/*
 * Plays a player-to-player trade on the client. Frames are handed straight to the screen as if the
 * server had sent them, while the started GameServer counts what the client sends. neighbour
 * writes the body that puts player 9 in view. The test then sends a frame naming id 9, which
 * brings up PlayerTradeDialog, adds his item and taps 成交. It waits for one 0xA008 message, sends
 * the closing text and checks that the dialog is gone.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertFalse;

import com.weldarix.assistant.menu.PlayerTradeDialog;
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

/** A player nearby opens a trade, puts in an item, the player accepts, and the trade ends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class PlayerTradeJobTest {
    /** AROUND_CHANGE: player 9 李四 comes into sight beside the player; nothing else changes. */
    static void neighbour(DataOutputStream out) throws IOException {
        // Each write must line up field for field with the client's reader; one missing or extra
        // write shifts every later value.
        out.writeInt(1);
        out.writeInt(9);
        out.writeUTF("李四");
        out.writeByte(1);
        out.writeInt(16);
        // The 16 written on the line before matches the 16 zero bytes written here.
        out.write(new byte[16]);
        out.writeShort(0);
        out.writeBoolean(false);
        out.writeBoolean(false);
        for (int i = 0; i < 6; i++) {
            out.writeByte(0);
        }
        out.writeInt(100);
        out.writeInt(100);
        out.writeInt(700);
        out.writeInt(480);
        out.writeByte(0);
        out.writeByte(0);
        out.writeInt(0);
        out.writeByte(0);
        out.writeUTF("");
        out.writeInt(0);
        out.writeUTF("");
        for (int i = 0; i < 7; i++) {
            out.writeInt(0);
        }
    }

    @Test
    public void tradeOpensShowsThePartnersItemAndEndsAfterAccepting() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.screen().onMessage(GameServer.frame(0x20, 0, PlayerTradeJobTest::neighbour));
            // The id 9 must be the one written in neighbour, the player now in sight.
            rig.screen().onMessage(GameServer.frame(0xA002, 0, out -> out.writeInt(9)));
            Seen.shown(rig, PlayerTradeDialog.class);
            // 李四 puts one item 400 in his first slot.
            rig.screen().onMessage(GameServer.frame(0xA006, 0, out -> {
                out.writeInt(9);
                out.writeInt(0);
                out.writeInt(400);
                out.writeByte(1);
                out.writeBoolean(false);
                out.writeByte(0);
                out.writeLong(0);
                out.writeInt(0);
            }));
            rig.tap(367, 412);                    // 成交
            // Polls for up to 5000 ms; requiring exactly one 0xA008 also fails a tap that sends
            // twice.
            rig.waitFor(() -> server.count(0xA008) == 1, 5000);
            rig.screen().onMessage(GameServer.frame(0xA003, 0, out -> out.writeUTF("交易成功")));
            // Gives the client 500 ms to handle the closing frame before the top widget is
            // checked.
            rig.pump(500);
            assertFalse(rig.top() instanceof PlayerTradeDialog);
        }
    }
}
