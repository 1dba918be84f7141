/*
 * Mutable holder for a packet's kind byte, length and flags, all set by the constructor.
 */
package com.weldarix.game.state;

public final class PacketHeader {
    public byte kind;
    public int length;
    public int flags;

    public PacketHeader(byte kind, int length, int flags) {
        this.kind = kind;
        this.length = length;
        this.flags = flags;
    }
}
