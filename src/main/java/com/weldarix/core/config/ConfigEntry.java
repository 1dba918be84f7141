/*
 * Serializes one configuration entry to a byte array and reads it back in the same field order.
 * The order is: int keyParam, modified-UTF-8 cmd and desc, a one-byte tag count followed by the
 * tags, then one byte of targetType.
 */
package com.weldarix.core.config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ConfigEntry {
    public int keyParam;
    public String cmd;
    public String desc;
    public String[] tagName;
    public byte targetType;

    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        dos.writeInt(keyParam);
        dos.writeUTF(cmd);
        dos.writeUTF(desc);
        // The count is one signed byte, so a round trip holds only for 0 to 127 tags; cmd, desc
        // and every tag must be non-null for writeUTF.
        dos.writeByte((byte) tagName.length);

        for (int i = 0; i < tagName.length; i++) {
            dos.writeUTF(tagName[i]);
        }

        // write(int) keeps only the low byte, which matches the readByte in readFrom.
        dos.write(targetType);
        return baos.toByteArray();
    }

    public final void readFrom(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        keyParam = dis.readInt();
        cmd = dis.readUTF();
        desc = dis.readUTF();
        int count = dis.readByte();
        tagName = new String[count];

        for (int i = 0; i < count; i++) {
            tagName[i] = dis.readUTF();
        }

        targetType = dis.readByte();
    }
}
