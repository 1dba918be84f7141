/*
 * A placed tile animation. The constructor fixes its origin, MapData.resolve fills the
 * package-private data sequence, and the Locatable methods report position, bounds and the next
 * frame index.
 */
package com.weldarix.resource.sheet;

import com.weldarix.c.game.Locatable;
import com.weldarix.c.u.animation.FrameSequence;

public final class SpriteFrame implements Locatable {
    private int originX;
    private int originY;
    private int phase;
    FrameSequence data;
    public short tileId;
    public byte slot;

    public SpriteFrame(short tile, byte slot, int x, int y) {
        // phase starts at -1, so the first nextFrame call lands on frame 0.
        this.phase = -1;
        this.tileId = tile;
        this.slot = slot;
        this.originX = x;
        this.originY = y;
    }

    @Override
    public final FrameSequence getSequence() {
        return this.data;
    }

    @Override
    public final int getY() {
        return this.originY;
    }

    @Override
    public final int nextFrame() {
        int frame = 0;
        // Without data, or with a one-part sequence, phase stays put and 0 is returned; otherwise
        // phase cycles, so three frames give 0, 1, 2, 0.
        if (this.data != null && this.data.partCount() != 1) {
            this.phase++;
            if (this.phase == this.data.frameCount()) {
                this.phase = 0;
            }
            frame = this.data.frameAt(this.phase);
        }
        return frame;
    }

    @Override
    public final int getX() {
        return this.originX;
    }

    @Override
    public final int getTop() {
        // Without data, the bounds form a 2 by 2 box around the origin; with data, the sequence's
        // edges are offsets from the origin.
        return this.data == null ? this.originY - 1 : this.originY + this.data.top;
    }

    @Override
    public final int getLeft() {
        return this.data == null ? this.originX - 1 : this.originX + this.data.left;
    }

    @Override
    public final int getRight() {
        return this.data == null ? this.originX + 1 : this.originX + this.data.right;
    }

    @Override
    public final int getBottom() {
        return this.data == null ? this.originY + 1 : this.originY + this.data.bottom;
    }
}
