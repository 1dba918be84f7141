package com.weldarix.c.u.animation;

import com.weldarix.collections.BitSet;

/**
 * 单帧序列 - 表示只有一帧的动画实例
 */
public final class SingleFrameSequence extends FrameSequence {

    /**
     * The only part; getPart returns it whatever the index.
     */
    private FrameData part;

    /**
     * 创建单帧序列
     *
     * @param frameId 帧ID
     * @param interval 帧持续时间
     * @param left 左边界
     * @param right 右边界
     * @param top 上边界
     * @param bottom 下边界
     * @param part 帧数据
     */
    public SingleFrameSequence(short frameId, int interval,
                               short left, short right, short top, short bottom,
                               FrameData part) {
        this.frameId = frameId;
        this.interval = interval;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.part = part;
    }

    @Override
    public final int frameCount() {
        return 1;
    }

    @Override
    public final int frameAt(int index) {
        // Any index gives 0, the only part.
        return 0;
    }

    @Override
    public final void writeTo(BitSet tids) {
        // The offsetsX values are what get marked in the bit set, one bit per entry.
        short[] parts = part.offsetsX;
        for (int i = 0; i < parts.length; i++) {
            tids.set(parts[i]);
        }
    }

    @Override
    public final int partCount() {
        // Reporting 1 makes Actor.nextFrame return 0 without moving its cursor.
        return 1;
    }

    @Override
    public final FrameData getPart(int index) {
        return part;
    }
}
