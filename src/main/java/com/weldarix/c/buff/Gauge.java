package com.weldarix.c.buff;

import com.weldarix.c.u.animation.FrameSequence;

public final class Gauge {
    public int value;
    public int mode = 1;
    public int effectId;
    public FrameSequence frames;
    public int remaining;
    public int elapsed;
    public int yOffset;

    public Gauge(int effectId, FrameSequence frames, int m, int yOffset) {
        this.effectId = effectId;
        this.frames = frames;
        this.mode = m;
        this.remaining = 0;
        this.elapsed = 0;
        this.yOffset = yOffset;
    }

    /**
     * Defaults: effectId 200, mode 1, yOffset 0.
     */
    public Gauge(FrameSequence frames) {
        this(200, frames, 1, 0);
    }

    /**
     * Never active without frames. Mode 0 always is; mode 1 while value is below the frame count;
     * mode 2 while remaining is positive; other modes never.
     */
    public final boolean isActive() {
        if (this.frames == null) return false;
        if (this.mode == 0) return true;
        if (this.mode == 1) {
            return this.value < this.frames.frameCount();
        }
        if (this.mode == 2) {
            return this.remaining > 0;
        }
        return false;
    }

    /**
     * Zero without frames.
     */
    public final int currentFrame() {
        if (this.frames == null) return 0;
        return this.frames.frameAt(this.value);
    }

}
