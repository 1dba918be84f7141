package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.TaskDetailScreen;
import com.weldarix.assistant.menu.TaskListWindow;
import com.weldarix.assistant.menu.TaskRouteScreen;
import com.weldarix.b.d.shop.MainMenuScreen;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A task taken at login lights the task button once its definition has come; a task the
 * player may take is fetched, listed by the NPC who gives it, and accepted from its details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class TaskJobTest {
    @Test
    public void anOfferedTaskIsAccepted() throws Exception {
        try (GameServer server = GameServer.start("on 0x8003", "reply",
                "utf \"T0\"", "utf \"旧账\"", "utf \"\"", "byte 0", "int 0", "int 1",  // taken at login
                "utf \"王掌柜\"", "utf \"王掌柜\"", "utf \"stub\"", "int 1", "int 99", "utf \"stub\"", "utf \"\"",
                "int 0", "int 0", "utf \"\"", "utf \"\"", "utf \"\"", "utf \"\"", "byte 0", "int 0", "int 0",
                "int 0", "int 0", "int 0", "long 0", "long 0", "int 0",
                "on 0x8003", "reply",
                "utf \"T1\"", "utf \"初入江湖\"", "utf \"\"", "byte 0", "int 0", "int 1",
                "utf \"村长\"", "utf \"\"", "utf \"\"", "int 1", "int 99", // given by 村长 ...
                "utf \"stub\"", "utf \"\"", "int 0", "int 0",               // ... in this map
                "utf \"\"", "utf \"\"", "utf \"去见村长。\"", "utf \"\"", "byte 0", "int 0", "int 0", // its offer
                "int 0", "int 0", "int 0", "long 0", "long 0",
                "int 1", "utf \"见村长\"", "short 1", "byte 2", "utf \"村长\"", "int 0", "int 0",
                "on 0x8004", "reply 0x8006", "utf \"T1\"", "int 0", "byte 1", "long 0")) { // accepted: the task taken
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.screen().onMessage(GameServer.frame(0x16, 0, out -> out.writeShort(3))); // past the first-task banner
            int bare = rig.pixel(610, 340);
            rig.screen().onMessage(GameServer.frame(0x80008000, 0, out -> {
                out.writeInt(1);            // the tasks taken (as at login): T0, started
                out.writeUTF("T0");
                out.writeInt(0);
                out.writeByte(1);
                out.writeLong(0);
            }));
            rig.waitFor(() -> server.count(0x8003) == 1, 5000);  // its definition is asked
            rig.waitFor(() -> rig.pixel(610, 340) != bare, 3000); // the task button, over the bag, shows
            rig.screen().onMessage(GameServer.frame(0x8001, 0, out -> out.writeUTF("T1")));
            rig.waitFor(() -> server.count(0x8003) == 2, 5000);  // its definition is asked
            rig.screen().onMessage(GameServer.frame(0x80000023, 0, out -> {
                out.writeInt(1);            // 村长, next to the player
                out.writeInt(60);
                out.writeUTF("");
                out.writeUTF("村长");
                out.writeByte(0);
                out.writeUTF("村长");
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);
                out.writeByte(0);           // gives tasks
                out.writeInt(480);
                out.writeInt(480);
                out.writeBoolean(false);
            }));
            rig.screen().onMessage(GameServer.frame(0x1F08, 0, out -> {
                out.writeUTF("村长");        // his window
                out.writeInt(2);
                out.writeUTF("村长");
                out.writeUTF("年轻人，来帮个忙。");
                out.writeBoolean(true);
                out.writeBoolean(false);
                out.writeInt(1);
                out.writeInt(0);
                out.writeUTF("离开");
                out.writeInt(0);
                out.writeByte(0);
            }));
            MainMenuScreen npc = Seen.shown(rig, MainMenuScreen.class);
            assertTrue(Seen.texts(npc).contains("初入江湖"));
            rig.tap(320, 208);              // the task's row
            TaskDetailScreen detail = Seen.shown(rig, TaskDetailScreen.class);
            assertTrue(Seen.texts(detail).contains("去见村长。"));
            rig.tap(556, 426);              // 接受任务
            rig.waitFor(() -> server.count(0x8004) == 1, 5000);
            DataInputStream accept = server.last(0x8004);
            assertEquals(1, accept.readByte()); // accept
            assertEquals("T1", accept.readUTF());
            rig.waitFor(() -> rig.top() == null, 5000);
            rig.tap(610, 340);              // the task button, over the bag: 任务寻路
            Seen.shown(rig, TaskRouteScreen.class);
            rig.tap(478, 25);               // 已接任务
            assertTrue(Seen.texts(Seen.shown(rig, TaskListWindow.class)).contains("|初入江湖"));
        }
    }
}
