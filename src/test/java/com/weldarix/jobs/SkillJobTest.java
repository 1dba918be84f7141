/*
 * Drives learning a skill with a point, from the server's messages through the skill panel to the
 * request sent back. A level message and a points message with six per-skill levels, only the
 * first at 1, light the tool button. The test opens the panel, picks the second skill, raises it
 * once and confirms. It then checks that the 0x15 request carries the new levels.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.weldarix.assistant.menu.SkillPanel;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A skill point lights the tool button; the player learns a skill with it in the career skills. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class SkillJobTest {
    @Test
    public void aSkillPointIsSpentOnTheSecondSkill() throws Exception {
        try (GameServer server = GameServer.start()) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.screen().onMessage(GameServer.frame(0x16, 0, out -> out.writeShort(3))); // level 3
            // The body is a short count of points, an int count of skills, then one level byte per
            // skill.
            rig.screen().onMessage(GameServer.frame(0x15, 0, out -> {
                out.writeShort(1);          // one point to spend
                out.writeInt(6);
                out.write(new byte[] {1, 0, 0, 0, 0, 0});
            }));
            rig.tap(610, 340);              // the tool button, lit by the point
            SkillPanel skills = Seen.shown(rig, SkillPanel.class);
            rig.tap(152, 108);              // 回风击, not learnt yet
            rig.tap(408, 378);              // +
            // Seen.texts joins texts with '|', so the name directly followed by "1 / 3" shows the
            // pending level of 1.
            rig.waitFor(() -> Seen.texts(skills).contains("回风击|1 / 3"), 5000);
            rig.tap(528, 378);              // 确定
            // The client's request uses the same id, 0x15, as the message that set the points.
            rig.waitFor(() -> server.count(0x15) == 1, 5000);
            DataInputStream learn = server.last(0x15);
            // The request mirrors the incoming layout: short, int length, then that many level
            // bytes.
            assertEquals(1, learn.readShort());
            byte[] levels = new byte[learn.readInt()];
            learn.readFully(levels);
            // Only the second byte changes from 0 to 1, the skill just learnt.
            assertArrayEquals(new byte[] {1, 1, 0, 0, 0, 0}, levels);
        }
    }
}
