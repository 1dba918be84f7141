package com.weldarix.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.BattleStartScreen;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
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
 * A tap on the map walks the player there round the pond, and the server gets the path;
 * the first task's banner sends him from the field along the scene route: to the field's exit,
 * and in the next scene to the task's NPC, whom he talks to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class WalkJobTest {
    private static final String[] SCRIPT = {
        // ENTER_GAME, second (the field) and third time (back in the stub map, the smith there).
        "on 0x23", "reply", "    int 0",
        "on 0x23", "reply", "    int 1", "    int 7", "    utf \"\"", "    utf \"\"", "    byte 0",
        "    utf \"铁匠\"", "    byte 0", "    byte 1", "    byte 0", "    byte 3", "    int 460",
        "    int 480", "    bool false",
        // TASK_INFO of the task offered: its NPC (group) 铁匠, hosted in the scene "stub".
        "on 0x8003", "reply 0x80008003",
        "    utf \"初入江湖\"", "    utf \"初入江湖\"", "    utf \"\"", "    byte 0", "    int 0", "    int 1",
        "    utf \"铁匠\"", "    utf \"\"", "    utf \"\"", "    int 1", "    int 10", "    utf \"stub\"",
        "    utf \"\"", "    int 0", "    int 0", "    utf \"\"", "    utf \"\"", "    utf \"\"",
        "    utf \"\"", "    byte 0", "    int 0", "    int 0", "    int 0", "    int 0", "    int 0",
        "    long 0", "    long 0", "    int 0",
    };

    @Test
    public void aTapWalksRoundThePondAndATaskRouteCrossesScenes() throws Exception {
        try (GameServer server = GameServer.start(SCRIPT)) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            // The player west of the pond (568-840 x 312-552); the view is centred on him, so the
            // map shows from (80, 240).
            FieldWorld.position(rig, 400, 480);
            Navigator player = GameState.INSTANCE.getPlayer();
            // Map (630, 570), south-east past the pond's corner: the straight line crosses the
            // water, so the walk goes by the waypoint at its south-west corner.
            rig.tap(550, 330);
            rig.waitFor(() -> server.count(0x22) > 0, 5000);
            short[][] path = path(server.last(0x22));
            assertArrayEquals(new short[]{400, 540, 630}, path[0]);
            assertArrayEquals(new short[]{480, 590, 570}, path[1]);
            rig.waitFor(() -> player.getX() == 630 && player.getY() == 570, 10000);

            // In the field, with the scenes' map (field - stub), a task is offered: its banner
            // opens, and 开始征战天下 walks the player to the field's exit to "stub" (120, 200).
            FieldWorld.enter(rig, server);
            rig.screen().onMessage(GameServer.frame(0x8000EC04, 0, out -> {
                out.writeInt(2);
                out.writeUTF("field");
                out.writeUTF("stub");
                out.writeInt(2);
                out.writeUTF("野外");
                out.writeUTF("测试地图");
                out.writeInt(2);
                out.write(new byte[]{1, 1});
                out.writeInt(2);
                out.writeShort(1);
                out.writeShort(0);
            }));
            rig.screen().onMessage(GameServer.frame(0x80008008, 0, out -> {
                out.writeInt(1);
                out.writeUTF("初入江湖");
                out.writeUTF("");
            }));
            BattleStartScreen banner = rig.waitForTop(BattleStartScreen.class, 5000);
            rig.pump(1000);
            int[] start = Spot.text(banner, "开始征战天下");
            int walks = server.count(0x22);
            rig.tap(start[0], start[1]);
            rig.waitFor(() -> server.count(0x22) > walks, 5000);
            path = path(server.last(0x22));
            assertEquals(120, path[0][path[0].length - 1]);
            assertEquals(200, path[1][path[1].length - 1]);

            // On the exit the server moves him to "stub"; there the route ends with the smith.
            rig.waitFor(() -> player.getX() == 120 && player.getY() == 200, 10000);
            rig.screen().onMessage(GameServer.frame(0xC2, 0, out -> {
                out.writeUTF("stub");
                out.writeInt(100);
                out.writeInt(100);
                out.writeInt(0);
                out.writeInt(0);
            }));
            rig.waitFor(() -> server.count(0x1F02) == 1, 20000);
            assertEquals(7, server.last(0x1F02).readInt());
            // He has walked up to the smith (460, 480) first, as a tap on him does: 64 px short.
            double distance = Math.hypot(player.getX() - 460, player.getY() - 480);
            assertTrue(String.valueOf(distance), distance <= 65);
        }
    }

    /** The xs and ys of a walk sent to the server (MOVE_TRACE 0x22). */
    private static short[][] path(DataInputStream trace) throws Exception {
        trace.readByte();
        trace.readInt();
        trace.readLong();
        trace.skipBytes(2 * trace.readInt());
        return new short[][]{shorts(trace), shorts(trace)};
    }

    private static short[] shorts(DataInputStream in) throws Exception {
        short[] values = new short[in.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readShort();
        }
        return values;
    }
}
