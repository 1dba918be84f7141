/*
 * Plain mutable record for one level header: name, width, height, id, type and other scalars, plus
 * three arrays.
 */
package com.weldarix.core.navigation.level;

public final class LevelHeader {
    public String name;
    public int value;
    public short width;
    public short height;
    public short id;
    public short type;
    public byte mode;
    public short level;
    public short[] values;
    public byte[] entity;
    public short[] links;
    public int count;
}
