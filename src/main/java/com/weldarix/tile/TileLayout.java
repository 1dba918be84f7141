/*
 * Base for overlay layouts. The constructor resolves tile ids to frame sequences, and each
 * subclass places points in a TileMap through buildPoints. isExpired ends a sprite once the
 * timeout has passed since it was created, and subclasses may add further conditions.
 */
package com.weldarix.tile;

import android.os.SystemClock;

import com.weldarix.resource.sheet.IndexMap;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.game.ui.GameController;

import java.util.Random;

/**
 * Base for the layouts that place animated overlay sprites taken from frame table 10 of the shared sprite sheet.
 */
public abstract class TileLayout {
    public final Random random;
    public FrameSequence[] tiles;
    /** Milliseconds before a sprite expires; 0 or less keeps it. */
    private int timeout;
    public boolean[] flags;
    public byte[] frameMap;
    public byte[] extraData;

    public TileLayout(final int timeout, final byte[] tileIds, final boolean[] flags, final byte[] frameMap, final byte[] extraData) {
        // Seeded from the elapsed-time clock, so the random sequence depends on when the layout
        // was created.
        this.random = new Random(SystemClock.elapsedRealtime());
        final IndexMap indexMap = SpriteSheet.shared.frames[10];
        this.tiles = new FrameSequence[tileIds.length];
        for (int i = 0; i < tileIds.length; ++i) {
            // Each id indexes the map's values, and that value selects the sequence through
            // frameAt. An id outside the values throws during construction.
            this.tiles[i] = SpriteSheet.shared.frameAt(indexMap.values[tileIds[i]]);
        }
        this.timeout = timeout;
        this.flags = flags;
        this.frameMap = frameMap;
        this.extraData = extraData;
    }

    public abstract void buildPoints(final TileMap p0, final byte p1);

    public boolean isExpired(final GameController controller, final long t, final Sprite sprite) {
        // Strictly after the deadline. For example, with timeout 3000 and a sprite created at
        // 10000, t = 13000 keeps the sprite and t = 13001 expires it.
        return this.timeout > 0 && t > sprite.startTime + this.timeout;
    }
}
