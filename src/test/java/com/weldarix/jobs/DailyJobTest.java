package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.ActivityScreen;
import com.weldarix.assistant.menu.DailyActivityScreen;
import com.weldarix.assistant.menu.OfflineExpScreen;
import com.weldarix.assistant.menu.TreasureBoxScreen;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;
import com.weldarix.ui.widget.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Daily vitality reaches a reward and it is claimed from the tool button; offline
 * experience is bought; an opened treasure box is claimed; the activity calendar lists today's event.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class DailyJobTest {
    @Test
    public void vitalityRewardOfflineExpTreasureBoxAndCalendar() throws Exception {
        try (GameServer server = GameServer.start("on 0x6002", "reply", "on 0x1C", "reply", "on 0x1F02", "reply")) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // GET_VITALITY: one activity 日常任务 (5 points, 0 of 3 done), a reward (item 400) at 10 points.
            rig.screen().onMessage(GameServer.frame(0x80006000, 0, out -> {
                out.writeShort(0);
                out.writeShort(100);
                out.writeInt(1);
                out.writeUTF("日常任务");
                out.writeInt(1);
                out.writeByte(5);
                out.writeInt(1);
                out.writeByte(0);
                out.writeInt(1);
                out.writeByte(3);
                out.writeInt(1);
                out.writeShort(10);
                out.writeInt(1);
                out.writeInt(400);
                out.writeInt(0);
                out.writeInt(1);
                out.writeBoolean(false);
            }));
            // VITALITY_UPDATE: two done, 10 points: the reward is due and the tool button lights.
            rig.screen().onMessage(GameServer.frame(0x6001, 0, out -> {
                out.writeShort(10);
                out.writeInt(1);
                out.writeByte(2);
                out.writeInt(1);
                out.writeBoolean(false);
            }));
            rig.pump(500);
            rig.tap(610, 339);                    // the tool button, lit above 背包
            String daily = Seen.texts(Seen.shown(rig, DailyActivityScreen.class));
            assertTrue(daily, daily.contains("|日常任务|2/3|5"));
            rig.tap(471, 401);                    // 领取奖励
            rig.waitFor(() -> server.count(0x6002) == 1, 5000);
            rig.tap(36, 25);                      // 返回

            // OFFLINE_EXP_WINDOW: an hour away; 一倍 for 100 experience free, 两倍 for 200 at 5 gold.
            rig.screen().onMessage(GameServer.frame(0xFF06, 0, out -> {
                out.writeLong(3600000);
                out.writeBoolean(true);
                out.writeInt(2);
                out.writeUTF("一倍");
                out.writeUTF("两倍");
                out.writeInt(2);
                out.writeInt(100);
                out.writeInt(200);
                out.writeInt(2);
                out.writeInt(0);
                out.writeInt(5);
            }));
            Seen.shown(rig, OfflineExpScreen.class);
            rig.tap(320, 133);                    // 两倍
            rig.tap(450, 409);                    // 选择
            Seen.shown(rig, ConfirmDialog.class);
            rig.tap(248, 253);                    // 确定
            rig.waitFor(() -> server.count(0x1C) == 1, 5000);
            assertEquals(1, server.last(0x1C).readByte());

            // REWARD_WINDOW: box 6, already open, holding one item 400.
            long opened = ByteUtils.counter - 1000;
            rig.screen().onMessage(GameServer.frame(0xFF02, 0, out -> {
                out.writeByte(6);
                out.writeLong(opened);
                out.writeInt(1);
                out.writeInt(400);
                out.writeInt(1);
                out.writeByte(1);
            }));
            rig.pump(1500);
            rig.tap(425, 455);                    // the box on the HUD (Box)
            Seen.shown(rig, TreasureBoxScreen.class);
            Seen.gameTime(rig, 1500);             // its button shows once it re-reads the time left
            rig.tap(320, 300);                    // 领取奖励
            rig.waitFor(() -> server.count(0x1F02) == 1, 5000);
            assertEquals(6, server.last(0x1F02).readInt());

            activity(rig, "天下问答", "答题赢银两");
            String calendar = Seen.texts(Seen.shown(rig, ActivityScreen.class));
            assertTrue(calendar, calendar.contains("|天下问答|") && calendar.contains("|进行中"));
        }
    }

    /** QUERY_ACTIVITY: one event of today, from now (the game's clock) for an hour. */
    static void activity(GameRig rig, String name, String description) throws Exception {
        long now = ByteUtils.counter;
        rig.screen().onMessage(GameServer.frame(0x8003FFA0, 0, out -> {
            out.writeInt(1);
            out.writeUTF(name);
            out.writeUTF("1");
            out.writeLong(now);
            out.writeLong(now + 3600000);
            out.writeUTF(description);
        }));
    }
}
