/*
 * An article that can be used under a level requirement and is identified for cooldowns by its
 * key. Its byte record inserts requiredLevel, key and expiresAt between quality and value, so it
 * differs from the base Article layout after quality. Mission copies this layout and adds one
 * byte.
 */
package com.weldarix.item;

import com.weldarix.game.unit.ControlBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Task extends Article {

    protected short requiredLevel;
    protected String key;
    protected long expiresAt;

    public Task() {
    }

    @Override
    protected void deserialize(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bais);
        this.flags = in.readByte();
        this.level = in.readShort();
        this.type = in.readByte();
        this.name = in.readUTF();
        this.description = in.readUTF();
        this.rarity = in.readByte();
        this.quality = in.readByte();
        this.requiredLevel = in.readShort();
        this.key = in.readUTF();
        this.expiresAt = in.readLong();
        this.value = in.readInt();
    }

    @Override
    protected byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        out.writeByte(this.flags);
        out.writeShort(this.level);
        out.writeByte(this.type);
        out.writeUTF(this.name);
        out.writeUTF(this.description);
        out.writeByte(this.rarity);
        out.writeByte(this.quality);
        out.writeShort(this.requiredLevel);
        out.writeUTF(this.key);
        out.writeLong(this.expiresAt);
        out.writeInt(this.value);
        return baos.toByteArray();
    }

    public final short getRequiredLevel() {
        return this.requiredLevel;
    }

    public final void setRequiredLevel(short requiredLevel) {
        // Values of 0 or below become 1.
        this.requiredLevel = requiredLevel <= 0 ? 1 : requiredLevel;
    }

    /**
     * CooldownManager keys both cooldown windows and durations by this string, so tasks sharing a
     * key share a cooldown.
     */
    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    /**
     * Compares the unit's getIcon value with requiredLevel; an equal value meets the requirement.
     */
    public final boolean meetsLevel(ControlBase unit) {
        return unit.getIcon() >= this.requiredLevel;
    }
}
