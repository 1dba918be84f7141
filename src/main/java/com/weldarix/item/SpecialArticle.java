/*
 * An article with a subtype, power and range, built by ArticleManager when bit 16 is set and bits
 * 1, 2 and 4 are clear. Its record is the plain Article layout followed by subtype (one byte),
 * then power and range (two bytes each). The leading part therefore reads like a base article.
 */
package com.weldarix.item;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SpecialArticle extends Article {

    public byte subtype;
    public short power;
    public short range;

    @Override
    protected final void deserialize(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInput in = new DataInputStream(bais);
        this.flags = in.readByte();
        this.level = in.readShort();
        this.type = in.readByte();
        this.name = in.readUTF();
        this.description = in.readUTF();
        this.rarity = in.readByte();
        this.quality = in.readByte();
        this.value = in.readInt();
        this.subtype = in.readByte();
        this.power = in.readShort();
        this.range = in.readShort();
    }

    @Override
    protected final byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutput out = new DataOutputStream(baos);
        out.writeByte(this.flags);
        out.writeShort(this.level);
        out.writeByte(this.type);
        out.writeUTF(this.name);
        out.writeUTF(this.description);
        out.writeByte(this.rarity);
        out.writeByte(this.quality);
        out.writeInt(this.value);
        out.writeByte(this.subtype);
        out.writeShort(this.power);
        out.writeShort(this.range);
        return baos.toByteArray();
    }
}
