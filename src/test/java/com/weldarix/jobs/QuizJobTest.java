/*
 * Runs one quiz round. A frame pushed to the screen sets up two questions and a deadline, a tap
 * picks the second answer of the first question, and the answers leave only when the deadline
 * passes. The server is scripted to reply to 0x4FFA1, and after that reply the score screen shows.
 * The sent body is read back field by field: the count, both question ids, then the answer count
 * and one byte per question.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;

import com.weldarix.assistant.menu.QuizQuestionScreen;
import com.weldarix.assistant.menu.QuizScoreScreen;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A quiz question arrives, the player picks an answer, the quiz ends, the answers go out and the score shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class QuizJobTest {
    @Test
    public void answersGoOutWhenTheQuizEndsAndTheScoreShows() throws Exception {
        try (GameServer server = GameServer.start(
                "on 0x4FFA1", "reply", "byte 2", "byte 1", "int 300", "int 50", "int 0")) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // The deadline sits 5000 ahead of the client's ByteUtils.counter, so the quiz ends 5 s
            // after this line.
            long end = ByteUtils.counter + 5000;
            // QUESTION_INFO: the quiz ends in 5 s; two questions, the first's right answer is 1 (二).
            rig.screen().onMessage(GameServer.frame(0x4FFA0, 0, out -> {
                out.writeLong(end);
                out.writeInt(2);
                // Ids 11 and 12 come back in the answer body in this same order.
                out.writeInt(11);
                out.writeUTF("");
                out.writeUTF("一加一等于几？");
                out.writeInt(2);
                out.writeUTF("一");
                out.writeUTF("二");
                out.writeByte(1);
                out.writeInt(12);
                out.writeUTF("");
                out.writeUTF("二加二等于几？");
                out.writeInt(2);
                out.writeUTF("三");
                out.writeUTF("四");
                out.writeByte(1);
            }));
            Seen.shown(rig, QuizQuestionScreen.class);
            rig.tap(331, 291);                    // 二
            // 15000 ms covers the 5 s deadline, because the answers go out when the quiz ends
            // rather than on the tap.
            rig.waitFor(() -> server.count(0x4FFA1) == 1, 15000);
            DataInputStream body = server.last(0x4FFA1);
            assertEquals(2, body.readInt());
            assertEquals(11, body.readInt());
            assertEquals(12, body.readInt());
            assertEquals(2, body.readInt());
            // Index 1 picks 二 for the first question, which the tap at (331, 291) chose.
            assertEquals(1, body.readByte());     // the chosen answer
            assertEquals(-1, body.readByte());    // not reached: no answer
            Seen.shown(rig, QuizScoreScreen.class);
        }
    }
}
