/*
 * Tracks a timed activity: state -1 means inactive, which reset restores, and remaining time is
 * endTime minus the shared counter, never below zero.
 */
package com.weldarix.core.schedule;

import com.weldarix.item.Slot;
import com.weldarix.c.util.ByteUtils;

public final class Progress {

    public long endTime;
    public byte state;
    public Slot[] slots;

    public Progress() {
        reset();
    }

    public final void reset() {
        endTime = 0;
        state = -1;
        slots = null;
    }

    public final boolean isActive() {
        return state != -1;
    }

    public final long getRemainingTime() {
        return Math.max(0, endTime - ByteUtils.counter);
    }
}
