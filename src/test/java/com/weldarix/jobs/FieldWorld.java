/*
 * Helpers that put the player in the field map and feed it server frames. enter must run first: it
 * pushes the map change, waits until the client has asked again with 0x23 and loaded the map named
 * field, then places the player and fills his mana. position and monster then push further frames.
 * monster blocks until the unit with the given id is in the secondary list, so a caller can look
 * it up right away.
 */
package com.weldarix.jobs;

import com.weldarix.c.game.GameState;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.GameRig;

/** The field (map/field.dat: monsters are foes there) and what the server shows in it. */
final class FieldWorld {
    private FieldWorld() {
    }

    /**
     * The server moves the player to the field; he stands at (400, 480), the view from (80, 240),
     * with full mana (SELF_CHANGE key 15: skills cost mana).
     */
    static void enter(GameRig rig, GameServer server) throws Exception {
        // The 0x23 count is taken before the map change, so the wait below only passes on a
        // request sent after this frame, not the one from entering the world.
        int entered = server.count(0x23);
        rig.screen().onMessage(GameServer.frame(0xC2, 0, out -> {
            out.writeUTF("field");
            out.writeInt(100);
            out.writeInt(100);
            out.writeInt(0);
            out.writeInt(0);
        }));
        // The wait allows up to 20 seconds and needs both a new request and the world renamed to
        // field.
        rig.waitFor(() -> server.count(0x23) > entered && "field".equals(GameState.INSTANCE.getWorld().name), 20000);
        rig.pump(500);
        position(rig, 400, 480);
        rig.screen().onMessage(GameServer.frame(0x21, 0, out -> {
            out.writeInt(1);
            out.writeByte(15);
            out.writeByte(1);
            out.writeInt(2);
            out.writeShort(100);
        }));
        rig.pump(300);
    }

    /**
     * Moves the player to (x, y) in map coordinates, then pumps 300 ms so the move is handled
     * before the next step.
     */
    static void position(GameRig rig, int x, int y) throws Exception {
        rig.screen().onMessage(GameServer.frame(0xC1, 0, out -> {
            out.writeByte(0);
            out.writeInt(1);
            out.writeInt(x);
            out.writeInt(y);
        }));
        rig.pump(300);
    }

    /** A monster comes into sight (AROUND_CHANGE): alive, or dead with drops (a mask, then items). */
    static void monster(GameRig rig, int id, int x, int y, boolean dead, int dropMask, int... drops) throws Exception {
        rig.screen().onMessage(GameServer.frame(0x20, 0, out -> {
            out.writeInt(0);
            out.writeInt(1);
            out.writeInt(id);
            out.writeUTF("野狼");
            out.writeByte(0);
            out.writeByte(dropMask);
            out.writeShort(1);
            out.writeBoolean(dead);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            // A dead monster gets 0 of its 100 hit points, a live one 100.
            out.writeInt(dead ? 0 : 100);
            out.writeInt(100);
            out.writeInt(x);
            out.writeInt(y);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(1);
            // The drop count comes before the item ids, so it has to equal the number written; six
            // zero ints follow them.
            out.writeInt(drops.length);
            for (int item : drops) {
                out.writeInt(item);
            }
            for (int i = 0; i < 6; i++) {
                out.writeInt(0);
            }
        }));
        rig.waitFor(() -> GameState.INSTANCE.getSecondaryList().findById(id) != null, 3000);
        rig.pump(300);
    }

    /**
     * A live monster with no drops: the drop mask is 0 and the drop list is empty.
     */
    static void wolf(GameRig rig, int id, int x, int y) throws Exception {
        monster(rig, id, x, y, false, 0);
    }
}
