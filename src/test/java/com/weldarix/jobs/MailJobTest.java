package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.ui.ViewSwitcher;

import com.weldarix.assistant.menu.MailScreen;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A letter pushed by the server is acknowledged, shown in the mail screen, answered and filed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class MailJobTest {
    @Test
    public void aLetterArrivesAndThePlayerReplies() throws Exception {
        try (GameServer server = GameServer.start("on 0xF06", "reply 0x80000F06", "byte 0")) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.screen().onMessage(GameServer.frame(0xF03, 5, out -> {
                out.writeInt(1);
                out.writeInt(1);            // serial
                out.writeInt(7);            // from
                out.writeByte(0);
                out.writeUTF("路人甲");
                out.writeUTF("明天一起打怪");
                out.writeByte(0);           // nothing to accept
                out.writeLong(0L);
            }));
            rig.waitFor(() -> server.count(0x80000F03) == 1, 5000); // acknowledged with the push's seq

            rig.tap(610, 340);              // the tool button, lit by the letter
            MailScreen mail = Seen.shown(rig, MailScreen.class);
            assertFalse(Seen.texts(mail).contains("明天一起打怪"));
            rig.tap(117, 68);               // the sender's row
            rig.waitFor(() -> Seen.texts(mail).contains("明天一起打怪"), 5000);
            rig.tap(497, 432);              // 回复
            rig.waitFor(() -> rig.top() != mail, 5000);
            rig.pump(600);
            rig.tap(320, 221);              // the letter's text: the native text page
            rig.waitFor(() -> !(ViewSwitcher.getInstance(rig.activity).page instanceof GameScreen), 5000);
            rig.type("好的");
            rig.waitFor(() -> ViewSwitcher.getInstance(rig.activity).page instanceof GameScreen, 5000);
            rig.pump(1000);                 // the game's surface is back
            rig.tap(320, 353);              // 确定
            rig.waitFor(() -> server.count(0xF06) == 1, 5000);
            DataInputStream letter = server.last(0xF06);
            assertEquals("路人甲", letter.readUTF());
            assertFalse(letter.readBoolean()); // not to the whole family
            assertEquals("好的", letter.readUTF());
            rig.waitFor(() -> rig.top() == mail, 5000);
            rig.pump(600);
            rig.tap(117, 68);               // the conversation again: the answer is filed in it
            rig.waitFor(() -> Seen.texts(mail).contains("好的"), 5000);
        }
    }
}
