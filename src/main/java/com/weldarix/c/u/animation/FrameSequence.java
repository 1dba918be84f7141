/*
 * Abstract animation clip: a bounding box relative to the owner's position, an interval, and a
 * frame map whose entries index its parts. read decodes one clip from bytes and picks the subclass
 * by part count: zero gives null, one gives SingleFrameSequence, and more give MultiFrameSequence.
 */
package com.weldarix.c.u.animation;

import com.weldarix.collections.BitSet;
import com.weldarix.resource.sheet.SpriteSheet;

/**
 * 帧序列动画 - 支持多帧和单帧序列
 * 用于精灵动画的帧管理
 */
public abstract class FrameSequence {
    public short frameId;
    public int interval;

    /**
     * Offsets from the owner's position, which Actor adds to posX or posY to get its edges.
     */
    public short left;
    public short right;
    public short top;
    public short bottom;

    // 帧的启用/禁用标志
    public boolean enabled;

    /**
     * 获取总帧数
     */
    public abstract int frameCount();

    /**
     * 获取指定索引的帧值
     *
     * @param index 帧索引
     * @return 帧值
     */
    public abstract int frameAt(int index);

    /**
     * 将激活的帧写入位集合
     *
     * @param activeFrames 要写入帧的位集合
     */
    public abstract void writeTo(BitSet activeFrames);

    /**
     * 获取帧部分数量
     */
    public abstract int partCount();

    /**
     * 获取指定索引的帧部分
     *
     * @param index 部分索引
     * @return 帧数据部分
     */
    public abstract FrameData getPart(int index);

    /**
     * 从字节数组读取帧序列
     *
     * @param frameId 帧ID
     * @param data 包含序列数据的字节数组
     * @param offset 开始读取的偏移量
     * @return FrameSequence 实例，部分数量为0时为 null
     */
    public static FrameSequence read(short frameId, byte[] data, int offset) {
        FrameSequence sequence = null;
        int p = offset;

        // The header is ten bytes: one interval byte, four shorts in left, top, right, bottom
        // order (unlike the constructor's order), then one part-count byte.
        int interval = data[p++];
        short left = SpriteSheet.readShort(data, p); p += 2;
        short top = SpriteSheet.readShort(data, p); p += 2;
        short right = SpriteSheet.readShort(data, p); p += 2;
        short bottom = SpriteSheet.readShort(data, p); p += 2;
        int frames = data[p++]; // 帧部分数量

        switch (frames) {
            case 0:
                break;
            case 1:
                // A single part still carries the leading short that each part has in the multi
                // case, and it is skipped unread. A one-element part therefore makes the clip 10 +
                // 2 + 8 = 20 bytes.
                p+=2;
                FrameData frameData = new FrameData();
                p = frameData.read(data, p); // 读取实际帧数据

                sequence = new SingleFrameSequence(frameId, interval, left, right, top, bottom, frameData);
                break;
            default:
                short[] frame10NumTypes = new short[frames];
                FrameData[] frameDataArray = new FrameData[frame10NumTypes.length];

                for (int i = 0; i < frameDataArray.length; i++) {
                    // Each part is a per-part frame count short followed by its FrameData.
                    // MultiFrameSequence divides each count by Constants.limit, so if the limit
                    // were 2, counts 6 and 4 would give the map 0,0,0,1,1.
                    frame10NumTypes[i] = SpriteSheet.readShort(data, p);
                    p += 2;

                    frameDataArray[i] = new FrameData();
                    p = frameDataArray[i].read(data, p);
                }

                sequence = new MultiFrameSequence(frameId, interval, left, right, top, bottom, frame10NumTypes, frameDataArray);
                break;
        }

        return sequence;
    }
}
