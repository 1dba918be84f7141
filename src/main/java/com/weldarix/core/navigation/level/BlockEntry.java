/*
 * Plain data holder: a type, mode and name plus two arrays.
 */
package com.weldarix.core.navigation.level;

public final class BlockEntry {
    public byte type;
    public String name;
    public byte mode;
    public short[] values;
    public byte[] data;
}
