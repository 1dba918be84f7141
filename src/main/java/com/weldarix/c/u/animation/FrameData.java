/*
 * Holds one frame part as four parallel arrays with one slot per element. The arrays are filled
 * either by the constructor or by read; FrameSequence.read calls read for each part and chains the
 * returned offset into the next read.
 */
package com.weldarix.c.u.animation;

import com.weldarix.resource.sheet.SpriteSheet;

/**
 * 帧数据结构 - 保存单帧的图片绘制数据
 */
public final class FrameData {
    public short[] offsetsX;
    public short[] offsetsY;
    public short[] sizes;
    public byte[] flags;

    public FrameData() {}

    public FrameData(short[] offsetsX, short[] offsetsY, short[] sizes, byte[] flags) {
        this.offsetsX = offsetsX;
        this.offsetsY = offsetsY;
        this.sizes = sizes;
        this.flags = flags;
    }

    /**
     * 从字节数组读取帧数据
     *
     * @param data 包含帧数据的字节数组
     * @param offset 开始读取的偏移量
     * @return 读取后的新偏移量
     */
    public final int read(byte[] data, int offset) {
        int rv = offset;

        // The element count is one signed byte. Each element then takes seven bytes (three shorts
        // and one flag byte), so a count of 2 consumes 1 + 14 = 15 bytes.
        int count = data[rv++];
        offsetsX = new short[count];
        offsetsY = new short[count];
        sizes = new short[count];
        flags = new byte[count];

        for (int i = 0; i < count; i++) {
            offsetsX[i] = SpriteSheet.readShort(data, rv); rv += 2;
            offsetsY[i] = SpriteSheet.readShort(data, rv); rv += 2;
            sizes[i] = SpriteSheet.readShort(data, rv); rv += 2;
            flags[i] = data[rv++];
        }

        return rv;
    }
}
