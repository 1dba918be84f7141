/*
 * Frame drawable that paints an extra centre image between the parent's tiled background and its
 * border. paintItem sizes both parent passes from the centre image's bitmap, not from the given
 * width and height, and draws the image at the origin.
 */
package com.weldarix.layout.drawable;

import app.ui.Graphics;
import app.ui.Image;

//t 继承FrameDrawable 增加center图像 绘制
public final class CenterFrameDrawable extends FrameDrawable {

    private Image center;

    public CenterFrameDrawable(Image edgeIcon, Image cornerIcon, Image icon, Image center) {
        super(edgeIcon, cornerIcon, icon);
        this.center = center;
    }

    //k 按center图片尺寸绘制，左上角为定位起始点
    //t 依次绘制父类背景、center图片、父类边框
    @Override
    protected final void paintItem(Graphics g, int width, int height) {

        int leftTopX = this.center.bitmap.getWidth();
        int leftTopY = this.center.bitmap.getHeight();
        super.drawCenter(g, leftTopX, leftTopY);
        g.drawImage(this.center, 0, 0, 20);
        super.drawFrame(g, leftTopX, leftTopY);
    }
}
