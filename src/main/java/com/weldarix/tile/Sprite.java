package com.weldarix.tile;

import android.os.SystemClock;

import com.weldarix.c.u.animation.FrameSequence;

/**
 * Overlay sprite placed by a {@link TileLayout}.
 */
public final class Sprite {
    public TileLayout layout;
    public FrameSequence image;
    public boolean looping;
    public int frameTime;
    public int repeatCount;
    public int frameIndex;
    /** Creation time, compared against the layout's timeout. */
    final long startTime = SystemClock.elapsedRealtime();
    public int offsetX;
    public int offsetY;

    /**
     * The start time is fixed at construction, so the timeout counts from when the sprite is
     * created.
     */
    public Sprite(final int offsetX, final int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
