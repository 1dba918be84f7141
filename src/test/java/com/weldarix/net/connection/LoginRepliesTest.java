package com.weldarix.net.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldarix.c.settings.Person;
import com.weldarix.stub.server.GameServer;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Login replies the job tests do not meet: the zone list's older form, a cut reply, an unknown code. */
public class LoginRepliesTest {
    private final List<Object> got = new ArrayList<>();
    private final PacketHandler handler = new PacketHandler() {
        @Override
        public void onServerListRes(Person[] zones) {
            got.add(zones);
        }

        @Override
        public void onClientLoginRes(byte result, String account, String password) {
            got.add(account);
        }
    };

    @Test
    public void olderZoneListCutReplyAndUnknownCode() throws Exception {
        // 0x800FF003: the zone list without the recommended zone after it.
        PacketCodec.dispatchPacket(GameServer.frame(0x800FF003, 2, out -> {
            out.writeInt(2);
            out.writeShort(7);
            out.writeUTF("七区");
            out.writeUTF("zone7.example:25366");
            out.writeByte(1);
            out.writeShort(8);
            out.writeUTF("八区");
            out.writeUTF("zone8.example:25367");
            out.writeByte(3);
        }), handler);
        Person[] zones = (Person[]) got.get(0);
        assertEquals(2, zones.length);
        assertEquals("<name>:七区 <address>:zone7.example:25366 <state>:1", zones[0].toString());
        assertEquals(7, zones[0].number);
        assertEquals("<name>:八区 <address>:zone8.example:25367 <state>:3", zones[1].toString());
        assertEquals(8, zones[1].number);

        // A login reply cut after its result: the reader fails, the handler hears nothing.
        try {
            PacketCodec.dispatchPacket(GameServer.frame(0x800FF001, 1, out -> out.writeByte(0)), handler);
            fail("a cut reply is not read");
        } catch (EOFException expected) {
        }
        // A code no case knows is passed over.
        PacketCodec.dispatchPacket(GameServer.frame(0x8ABCDEF0, 3, out -> out.writeInt(1)), handler);
        assertEquals(1, got.size());
        assertTrue(got.get(0) instanceof Person[]);
    }
}
