package com.weldarix.layout.drawable;

import app.ui.Graphics;

import com.weldarix.media.ui.Transform;

/**
 * This draws nothing and only reserves insets, in the order left, top, right, bottom.
 */
public final class PaddedDrawable extends Transform {
    private int[] insets = new int[] {0, 0, 0, 0};

    //k 构造函数
    //t 默认边距全为0
    public PaddedDrawable() {
    }

    //k 构造函数
    //t 支持定制化边距
    public PaddedDrawable(int left, int top, int right, int bottom) {
        insets[0] = left;
        insets[1] = top;
        insets[2] = right;
        insets[3] = bottom;
    }

    //k 调整宽度
    //t 适配不同定位场景
    public final int adjustWidth(int supposedWidth) {
        // The width is at least the left plus right inset; for example, 4 and 6 give 10.
        return Math.max(supposedWidth, insets[0] + insets[2]);
    }

    //nothing to do
    protected final void paintItem(Graphics g, int width, int height) {
        /* nothing to do */
    }

    //k 调整高度
    //t 适配不同定位场景
    public final int adjustHeight(int supposedHeight) {
        return Math.max(supposedHeight, insets[1] + insets[3]);
    }

    //k 获取指定方向的边距
    public final int getExtent(int dimension) {
        // Only indexes 0 to 3 are valid; any other index throws.
        return insets[dimension];
    }
}
