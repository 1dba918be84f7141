package com.weldarix.c.u.animation;

import com.weldarix.collections.BitSet;
import com.weldarix.config.Constants;

/**
 * 多帧序列 - 表示包含多帧的动画实例
 */
public final class MultiFrameSequence extends FrameSequence {

	/**
	 * 帧映射表 - 指向帧部分数组的索引
	 */
	private byte[] frameMap;
	/**
	 * frameMap holds indices into this array, one per frame.
	 */
	private FrameData[] parts;

	/**
	 * 完整构造函数 - 创建多帧序列
	 *
	 * @param frameId 帧ID
	 * @param interval 帧持续时间
	 * @param left 左边界
	 * @param right 右边界
	 * @param top 上边界
	 * @param bottom 下边界
	 * @param frame10NumsTypes 每类帧的数量
	 * @param parts 帧数据部分
	 */
	public MultiFrameSequence(short frameId, int interval,
							  short left, short right, short top, short bottom,
							  short[] frame10NumsTypes, FrameData[] parts) {

		this.frameId = frameId;
		this.interval = interval;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.parts = parts;

		buildFrameMap(frame10NumsTypes);
	}

	/**
	 * 简化构造函数 - 创建多帧序列
	 *
	 * @param frameId 帧ID
	 * @param frameNumsTypes 每类帧的数量
	 * @param parts 帧数据部分
	 */
	public MultiFrameSequence(short frameId, short[] frameNumsTypes, FrameData[] parts) {
		this.frameId = frameId;
		// With this constructor the bounds stay 0 and the interval is fixed at 5.
		this.interval = 5;
		this.parts = parts;

		buildFrameMap(frameNumsTypes);
	}

	/**
	 * 构建帧映射表
	 */
	private void buildFrameMap(short[] frameNumsTypes) {
		int count = 0;

		// 按 Constants.limit 缩减每段帧数并求总帧数
		for (int i = 0; i < frameNumsTypes.length; i++) {
			// Divides the caller's array in place, so passing the same array twice divides twice.
			// Remainders are dropped; counts LIMIT*2 and LIMIT*3 give the map 0,0,1,1,1. Counts
			// below LIMIT contribute no frames.
			frameNumsTypes[i] /= Constants.limit;
			count += frameNumsTypes[i];
		}

		frameMap = new byte[count];
		count = 0;

		// 构建帧映射
		for (byte i = 0; i < frameNumsTypes.length; i++) {
			for (int j = 0, n = frameNumsTypes[i]; j < n; j++) {
				frameMap[count++] = i;
			}
		}
	}

	@Override
	public final int frameCount() {
		return frameMap.length;
	}

	@Override
	public final int frameAt(int index) {
		// Out-of-range indices, including the cursor's starting -1, map to part 0.
		if (index >= 0 && index < frameMap.length) {
			return frameMap[index];
		}
		return 0;
	}

	@Override
	public final void writeTo(BitSet activeFrames) {
		for (int i = 0; i < parts.length; i++) {
			short[] partFrames = parts[i].offsetsX;

			for (int j = 0; j < partFrames.length; j++) {
				activeFrames.set(partFrames[j]);
			}
		}
	}

	@Override
	public final int partCount() {
		return parts.length;
	}

	@Override
	public final FrameData getPart(int partIndex) {
		// No range check; an index outside 0 to partCount()-1 throws.
		return parts[partIndex];
	}
}
