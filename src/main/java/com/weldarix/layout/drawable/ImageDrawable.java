/*
 * Draws one image at the left edge, vertically centred, and reports the image width as its left
 * extent.
 */
package com.weldarix.layout.drawable;

import app.ui.Graphics;
import app.ui.Image;

import com.weldarix.media.ui.Transform;

public final class ImageDrawable extends Transform {
    private Image icon;

    //k 构造函数
    //t 绑定图片资源
    public ImageDrawable(Image icon) {
        this.icon = icon;
    }

    //k 调整宽度
    //t 适配不同定位场景
    public final int adjustWidth(int supposedWidth) {
        // The width floor comes from getExtent(0), which is the image width.
        return Math.max(supposedWidth, this.getExtent(0));
    }

    //k 在左侧绘制图片，垂直居中
    //t 调用graphics，drawImage函数绘图
    protected final void paintItem(Graphics g, int width, int height) {
        g.drawImage(this.icon, 0, height >> 1, 6);
    }

    //k 调整高度
    //t 适配不同定位场景
    public final int adjustHeight(int supposedHeight) {
        // The height floor is the image height, so a 24-pixel image raises a supposed 16 to 24.
        return Math.max(supposedHeight, this.icon.bitmap.getHeight());
    }

    //k 获取大小，左侧为图片宽度
    public final int getExtent(int dimension) {
        if (dimension == 0) {
            return this.icon.bitmap.getWidth();
        } else {
            // Every dimension other than 0 uses Transform's extent.
            return super.getExtent(dimension);
        }
    }
}
