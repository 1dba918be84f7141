/*
 * Serializes a contact's id, name, rank, type and extra text to a byte array with Data streams and
 * reads it back, for storing recent contacts.
 */
package com.weldarix.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Contact extends BaseRecord {
    Contact() {
    }

    final void deserialize(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        // Read order must mirror serialize: int, UTF, short, byte, UTF; active isn't stored, so a
        // loaded contact keeps active false.
        id = dis.readInt();
        name = dis.readUTF();
        rank = dis.readShort();
        type = dis.readByte();
        extra = dis.readUTF();
    }

    final byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeInt(id);
        dos.writeUTF(name);
        dos.writeShort(rank);
        dos.writeByte(type);
        // writeUTF rejects a null string, so extra must be non-null here.
        dos.writeUTF(extra);
        return baos.toByteArray();
    }
}
