/*
 * Paints a vertical strip: an optional top cap, the main image tiled down a centred column, and a
 * bottom cap. The bottom cap is either its own image or the top image drawn again through
 * DeviceInfo.drawImage. With only a main image, the whole height is tiled. The width floor follows
 * the main image, while the height floor and the top and bottom extents follow the caps.
 */
package com.weldarix.layout.drawable;

import app.ui.Graphics;
import app.ui.Image;

import com.weldarix.device.DeviceInfo;
import com.weldarix.media.ui.Transform;

//k 垂直图片处理抽象
public final class VerticalIconDrawable extends Transform {

    private Image mainIcon;
    private Image topIcon;
    private Image bottomIcon;

    //k 构造函数
    //t mainIcon
    public VerticalIconDrawable(Image mainIcon) {
        this.mainIcon = mainIcon;
    }

    //k 构造函数
    //t top，main
    public VerticalIconDrawable(Image topIcon, Image mainIcon) {
        this.topIcon = topIcon;
        this.mainIcon = mainIcon;
    }

    //k 构造函数
    //t top，main，bottom
    public VerticalIconDrawable(Image topIcon, Image mainIcon,
                                Image bottomIcon) {
        this.topIcon = topIcon;
        this.mainIcon = mainIcon;
        this.bottomIcon = bottomIcon;
    }

    @Override
    public final int adjustWidth(int supposedWidth) {
        return Math.max(supposedWidth, this.mainIcon.bitmap.getWidth());
    }

    //k 在上下不同位置绘制图片内容，中间平铺main图片
    @Override
    protected final void paintItem(Graphics g, int width, int height) {
        // Every part shares the horizontal centre x. The tile is shifted left by half the main
        // width, so width 40 with main width 10 tiles x 15 to 25.
        int x = width >> 1;
        int y = 0;
        int h = height;
        int width1 = this.mainIcon.bitmap.getWidth();     //中部图片宽
        if (this.topIcon != null) {
            g.drawImage(this.topIcon, x, 0, 17);
            // The tiled run starts below the top cap and loses both caps' heights: height 100 with
            // a 12-pixel top and no bottom image tiles 76 pixels from y 12.
            y = topIcon.bitmap.getHeight();
            h = height - this.topIcon.bitmap.getHeight();
            if (this.bottomIcon == null) {
                //底部使用翻转后的top图片
                DeviceInfo.drawImage(g, this.topIcon, 1, x, height,
                        33);
                h -= this.topIcon.bitmap.getHeight();
            } else {
                g.drawImage(this.bottomIcon, x, height, 33);
                h -= this.bottomIcon.bitmap.getHeight();
            }
        }
        DeviceInfo.drawTiled(g, mainIcon, x -(mainIcon.bitmap.getWidth() / 2), y, width1, h);
    }

    @Override
    public final int adjustHeight(int supposedHeight) {
        // The floor stacks main plus both caps, counting the top height twice when that image is
        // reused at the bottom.
        int height = this.mainIcon.bitmap.getHeight();
        if (this.topIcon != null) {
            height += this.topIcon.bitmap.getHeight();
            if (this.bottomIcon == null) {
                height += this.topIcon.bitmap.getHeight();
            } else {
                height += this.bottomIcon.bitmap.getHeight();
            }
        }
        return Math.max(supposedHeight, height);
    }

    @Override
    public final int getExtent(int dimension) {
        // Without a top image every extent comes from Transform; left and right extents always do.
        if (this.topIcon != null) {
            if (dimension == 1) {
                return this.topIcon.bitmap.getHeight();
            }
            if (dimension == 3) {//如果底部非null 按照底部尺寸返回，否则按照top尺寸
                if (this.bottomIcon == null) {
                    return topIcon.bitmap.getHeight();
                }
                return this.bottomIcon.bitmap.getHeight();
            }
        }
        return super.getExtent(dimension);
    }

}
