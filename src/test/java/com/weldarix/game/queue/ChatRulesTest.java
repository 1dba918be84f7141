/*
 * Tests the chat ring and the chat formatter. line() packs a chat line into a QueuedRecord:
 * channel into priority, speaker id into id, speaker name into description, recipient into tag and
 * text into name. RecordRing is a singleton, so lines and channel flags carry over from one test
 * to the next.
 */
package com.weldarix.game.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.render.theme.TooltipText;

import org.junit.Test;

/** The chat's rules (jobs 25, 27): each channel keeps its last 20 lines, a blocked one takes none, lines read per channel. */
public class ChatRulesTest {
    private static QueuedRecord line(int channel, int from, String who, String to, String text) {
        QueuedRecord r = new QueuedRecord();
        r.priority = (byte) channel;
        r.id = from;
        r.description = who;
        r.tag = to;
        r.name = text;
        return r;
    }

    @Test
    public void aChannelKeepsItsLastTwentyLinesAndABlockedChannelTakesNone() {
        RecordRing ring = RecordRing.INSTANCE;
        // Twenty-five lines go to channel 2. Only the last 20 are kept, so the oldest line left is
        // 第5句 and the newest is 第24句.
        for (int i = 0; i < 25; i++) {
            ring.enqueue(line(2, 7, "路人", "", "第" + i + "句"));
        }
        QueuedRecord[] world = ring.snapshot(2);
        assertEquals(20, world.length);
        assertEquals("第5句", world[0].name);
        assertEquals("第24句", world[19].name);
        // Channel 0 is expected to gather the lines of every channel; later it ends with the line
        // sent on channel 5.
        assertEquals(20, ring.snapshot(0).length);

        ring.setPaused(false); // 屏蔽世界频道
        assertFalse(ring.isSlotEnabled((byte) 2));
        assertEquals(2, ring.getFlags()); // what the client sends: a set bit is a blocked channel
        ring.enqueue(line(2, 7, "路人", "", "不该收到"));
        ring.enqueue(line(5, 7, "路人", "", "附近"));
        // The blocked line is not stored: channel 2 still ends with 第24句, and channel 0 ends with
        // the channel 5 line.
        assertEquals("第24句", ring.snapshot(2)[19].name);
        assertEquals("附近", ring.snapshot(0)[19].name);
        assertEquals(1, ring.snapshot(5).length);
        assertTrue(ring.isSlotEnabled((byte) 8));
        // Nothing was sent on channel 1, so its snapshot is empty rather than null.
        assertEquals(0, ring.snapshot(1).length);

        ring.setPaused(true);
        // setPaused(true) clears the blocked bit again, so channel 2 is not left blocked for the
        // other test.
        assertEquals(0, ring.getFlags());
    }

    @Test
    public void aLineShowsItsChannelAndWhoSpokeToWhom() {
        Navigator player = new Navigator();
        player.setEntityId(1);
        player.setLabel("云中客");
        // Private lines are worded relative to the current player, so the player has to be set
        // before formatting.
        GameState.INSTANCE.setPlayer(player);

        assertEquals("[#=dddd00]【世界】[/#][#=ffdd00]路人[/#]：你好",
                TooltipText.formatChatMessage(line(2, 7, "路人", "", "你好")));
        // When the recipient is the player, the line reads 对你说; when the player is the speaker, as
        // in the next case, it reads 你对…说.
        assertEquals("[#=dd00dd]【私聊】[/#][#=ffdd00]路人[/#]对你说：在吗",
                TooltipText.formatChatMessage(line(3, 7, "路人", "云中客", "在吗")));
        assertEquals("[#=dd00dd]【私聊】[/#]你对[#=ffdd00]路人[/#]说：在",
                TooltipText.formatChatMessage(line(3, 1, "云中客", "路人", "在")));
        // System lines carry no speaker, so only the channel tag and the text appear.
        assertEquals("[#=dd0000]【系统】[/#]维护通知",
                TooltipText.formatChatMessage(line(1, 0, "", "", "维护通知")));
    }
}
