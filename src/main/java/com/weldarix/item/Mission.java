/*
 * A Task that also carries a stage byte, stored between expiresAt and value in its byte record.
 * CooldownManager reads the stage to look up the tactic a mission starts.
 */
package com.weldarix.item;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Mission extends Task {

    protected byte stage;

    public Mission() {
    }

    @Override
    protected final void deserialize(byte[] data) throws IOException {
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
        this.stage = in.readByte();
        this.value = in.readInt();
    }

    @Override
    protected final byte[] serialize() throws IOException {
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
        out.writeByte(this.stage);
        out.writeInt(this.value);
        return baos.toByteArray();
    }

    public final byte getStage() {
        return this.stage;
    }

    /**
     * No range check; the value is passed as is to the SkillSlots lookup.
     */
    public final void setStage(byte stage) {
        this.stage = stage;
    }
}
