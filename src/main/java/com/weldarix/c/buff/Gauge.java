package com.weldarix.c.buff;

import com.weldarix.c.u.animation.FrameSequence;

public final class Gauge {
    public int value;
    public int mode = 1;
    public int capacity;
    public FrameSequence table;
    public int remaining;
    public int elapsed;
    public int bonus;

    public Gauge(int maxVal, FrameSequence t, int m, int b) {
        this.capacity = maxVal;
        this.table = t;
        this.mode = m;
        this.remaining = 0;
        this.elapsed = 0;
        this.bonus = b;
    }

    /**
     * Defaults: capacity 200, mode 1, bonus 0.
     */
    public Gauge(FrameSequence t) {
        this(200, t, 1, 0);
    }

    /**
     * Never active without a table. Mode 0 always is; mode 1 while value is below the frame count;
     * mode 2 while remaining is positive; other modes never.
     */
    public final boolean isActive() {
        if (this.table == null) return false;
        if (this.mode == 0) return true;
        if (this.mode == 1) {
            return this.value < this.table.frameCount();
        }
        if (this.mode == 2) {
            return this.remaining > 0;
        }
        return false;
    }

    /**
     * Zero without a table.
     */
    public final int cost() {
        if (this.table == null) return 0;
        return this.table.frameAt(this.value);
    }

}
