/*
 * Transform that paints a FrameSequence at the coordinates given at construction, ignoring the
 * coordinates passed to paintItem, and advances one frame per paint.
 */
package com.weldarix.ui.render;

import app.ui.Graphics;
import com.weldarix.battle.render.UnitRenderer;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.media.ui.Transform;

public final class FrameAnimator extends Transform {
    private FrameSequence frames;
    private int x;
    private int y;
    /**
     * Starts at -1 so that the first paint advances to index 0.
     */
    private int frameIndex = -1;

    public FrameAnimator(FrameSequence sequence, int x, int y) {
        this.frames = sequence;
        this.x = x;
        this.y = y;
    }

    @Override
    public final int adjustWidth(int width) {
        int span = this.frames.right - this.frames.left;
        return width < span ? span : width;
    }

    @Override
    protected final void paintItem(Graphics graphics, int x, int y) {
        int frame = 0;
        FrameSequence seq = this.frames;
        // A null sequence or one with a single part always uses frame 0. Otherwise frameIndex
        // cycles through 0..frameCount-1, so 4 frames give 0, 1, 2, 3, 0.
        if (!(this.frames == null || this.frames.partCount() == 1)) {
            this.frameIndex++;
            if (this.frameIndex == this.frames.frameCount()) {
                this.frameIndex = 0;
            }
            frame = this.frames.frameAt(this.frameIndex);
        }
        UnitRenderer.drawAnimation(seq, frame, this.x, this.y, graphics);
    }

    @Override
    public final int adjustHeight(int height) {
        int span = this.frames.bottom - this.frames.top;
        return height < span ? span : height;
    }
}
