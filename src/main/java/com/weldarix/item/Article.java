/*
 * Base item record with an id, level, name, description, type, rarity, quality, bit flags and
 * value. deserialize and serialize convert it to and from a byte record written with
 * DataOutputStream. Subclasses replace both methods with longer layouts. ArticleManager picks the
 * subclass by testing the first byte, so flags is written first in every layout. The id is never
 * part of the bytes: the loader sets it from the file and frame the record came from.
 */
package com.weldarix.item;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class Article {

    protected int id;
    protected short level;
    protected String name;
    protected String description;
    protected byte type;
    protected byte rarity;
    protected byte quality;
    protected byte flags;
    protected int value;

    public Article() {
    }

    /**
     * Reads fields in exactly the order serialize writes them. readUTF expects a two-byte length
     * before each string, and a record shorter than the layout raises EOFException.
     */
    protected void deserialize(byte[] data) throws IOException {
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
    }

    protected byte[] serialize() throws IOException {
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
        return baos.toByteArray();
    }

    public final byte getType() {
        return this.type;
    }

    public final void setType(byte type) {
        // Values outside 0 to 4 are ignored, and the old type stays.
        if (type >= 0 && type < 5) {
            this.type = type;
        }
    }

    public final void setFlags(byte flags) {
        this.flags = flags;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setLevel(short level) {
        this.level = level;
    }

    /**
     * Each flag test checks one bit of the stored byte. ArticleManager uses bits 1, 2, 4 and 16 of
     * the same byte to choose which subclass to build.
     */
    public final boolean hasFlag1() {
        return (this.flags & 1) > 0;
    }

    public final boolean hasFlag2() {
        return (this.flags & 2) > 0;
    }

    public final boolean hasFlag4() {
        return (this.flags & 4) > 0;
    }

    public final boolean hasFlag8() {
        return (this.flags & 8) > 0;
    }

    public final boolean hasAnyFlag8() {
        return hasFlag8();
    }

    public final boolean hasFlag16() {
        return (this.flags & 16) > 0;
    }

    public final int getId() {
        return this.id;
    }

    public final short getLevel() {
        return this.level;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final byte getRarity() {
        return this.rarity;
    }

    public final void setRarity(byte rarity) {
        this.rarity = rarity;
    }

    public final byte getQuality() {
        return this.quality;
    }

    public final void setQuality(byte quality) {
        this.quality = quality;
    }

    public final int getValue() {
        return this.value;
    }
}
