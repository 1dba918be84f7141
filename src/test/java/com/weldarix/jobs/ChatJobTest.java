package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.ChatDialog;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A line from another player shows in the chat window, and the player answers on the world channel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class ChatJobTest {
    @Test
    public void aPushedLineShowsAndThePlayerSpeaks() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.screen().onMessage(GameServer.frame(0xF01, 0, out -> {
                out.writeByte(2);           // world channel
                out.writeLong(0L);
                out.writeInt(7);            // from
                out.writeByte(0);
                out.writeUTF("路人甲");
                out.writeInt(0);
                out.writeUTF("");
                out.writeUTF("有人组队吗");
                out.writeInt(0);            // no items
            }));
            rig.tap(84, 452);               // HUD chat button
            ChatDialog chat = Seen.shown(rig, ChatDialog.class);
            assertTrue(Seen.texts(chat).contains("【世界】[/#][#=ffdd00]路人甲[/#]：有人组队吗"));

            rig.tap(319, 427);              // 发言: the native chat page
            Seen.type(rig, "我来");         // its text, then 发送
            rig.waitFor(() -> server.count(0xF00) == 1, 5000);
            DataInputStream line = server.last(0xF00);
            assertEquals(2, line.readByte());   // the world channel, first offered
            assertEquals(0, line.readInt());
            assertEquals("我来", line.readUTF());
            assertEquals(0, line.readInt());
        }
    }
}
