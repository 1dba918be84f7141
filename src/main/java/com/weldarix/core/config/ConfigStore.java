/*
 * Holds a cursor over ConfigEntry values plus an expiry timestamp, and saves them as one "setting"
 * record in category 4 through ProfileStorage. save first discards all state once
 * ByteUtils.counter has reached timestamp. It then writes a long timestamp, a byte cursor, a short
 * entry count, and each entry as an int length plus its bytes.
 */
package com.weldarix.core.config;

import com.weldarix.c.navigation.ProfileStorage;
import com.weldarix.c.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class ConfigStore {
    public long timestamp;
    public byte cursor;
    public ConfigEntry[] buffer;

    public final boolean isExpired() {
        return ByteUtils.counter >= this.timestamp;
    }

    public final void advance() {
        this.cursor++;
    }

    public final boolean isAtEnd() {
        // True on the last entry, and also when buffer is empty, since length - 1 is then -1.
        return this.cursor >= this.buffer.length - 1;
    }

    public final void reset() {
        this.timestamp = 0L;
        this.cursor = 0;
        this.buffer = new ConfigEntry[0];
    }

    public final ConfigEntry current() {
        return this.buffer[this.cursor];
    }

    public final void save() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            if (isExpired()) {
                reset();
            }

            dos.writeLong(timestamp);
            dos.writeByte(cursor);
            dos.writeShort(buffer.length);

            for (int i = 0; i < buffer.length; i++) {
                byte[] bytes = buffer[i].toBytes();
                dos.writeInt(bytes.length);
                dos.write(bytes);
            }

            ProfileStorage.instance.writeBytes(baos.toByteArray(), "setting", 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
