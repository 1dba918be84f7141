/*
 * Mutable holder for a code, a size and a payload; toString shows only the code in hex, so 31
 * prints as 0x1f.
 */
package com.weldarix.c.o.listener;

public final class Packet {
    public int code;
    public int size;
    public byte[] payload;

    @Override
    public final String toString() {
        return "0x" + Integer.toHexString(this.code);
    }
}
