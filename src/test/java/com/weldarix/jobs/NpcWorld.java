package com.weldarix.jobs;

import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.GameRig;

/** An NPC in the world (the smith, 60 px east of the player) and the windows the server opens. */
final class NpcWorld {
    private NpcWorld() {
    }

    /** ENTER_GAME's NPCs: the smith (id 7, subtitle 铁匠) at (460, 480), with no tasks. */
    static void smith(GameRig rig) throws Exception {
        rig.screen().onMessage(GameServer.frame(0x80000023, 0, out -> {
            out.writeInt(1);
            out.writeInt(7);
            out.writeUTF("");
            out.writeUTF("");
            out.writeByte(0);
            out.writeUTF("铁匠");
            out.writeByte(0);
            out.writeByte(1);
            out.writeByte(0);
            out.writeByte(3);
            out.writeInt(460);
            out.writeInt(480);
            out.writeBoolean(false);
        }));
        rig.pump(500);
    }

    /** NPC_WINDOW of the smith (window 5) with one option of that action, and 离开 (not listed). */
    static void window(GameRig rig, String option, int action) throws Exception {
        rig.screen().onMessage(GameServer.frame(0x1F08, 0, out -> {
            out.writeUTF("铁匠");
            out.writeInt(5);
            out.writeUTF("铁匠铺");
            out.writeUTF("客官需要什么？");
            out.writeBoolean(false);
            out.writeBoolean(false);
            out.writeInt(2);
            out.writeInt(0);
            out.writeUTF(option);
            out.writeInt(0);
            out.writeByte(action);
            out.writeInt(0);
            out.writeUTF("离开");
            out.writeInt(0);
            out.writeByte(0);
        }));
    }
}
