/*
 * Plain data holder of scalar fields and three arrays, with no behavior.
 */
package com.weldarix.core.navigation.level;

public final class Layer {
    public byte kind;
    public byte mode;
    public int value;
    public byte flag;
    public short[] indices;
    public byte[] data;
    public short[] values;
}
