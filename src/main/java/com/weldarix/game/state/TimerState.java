/*
 * Mutable record of a kind byte, length, flags and an elapsed count that starts at zero.
 */
package com.weldarix.game.state;

public final class TimerState {
    public long elapsed;
    public byte kind;
    public int length;
    public int flags;

    public TimerState(byte kind, int length, int flags) {
        this.kind = kind;
        this.length = length;
        this.flags = flags;
    }
}
