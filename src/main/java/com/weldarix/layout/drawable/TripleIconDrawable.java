/*
 * Paints a horizontal strip: an optional left cap, the main image tiled across the middle, and a
 * right cap. The right cap is either its own image or the left image drawn again through
 * DeviceInfo.drawImage. The constructor fixes the variant: main only, left and main, left and main
 * top-aligned, or all three with an optional mirrored arrangement that swaps which image sits on
 * which side. adjustWidth and getExtent follow the same cases as paintItem, so the tiled middle
 * lies between the reported left and right extents.
 */
package com.weldarix.layout.drawable;

import app.ui.Graphics;
import app.ui.Image;

import com.weldarix.device.DeviceInfo;
import com.weldarix.media.ui.Transform;

public final class TripleIconDrawable extends Transform {

    /**
     * With a left image present, this puts rightIcon at the left edge and leftIcon at the right
     * edge; only the four-argument constructor sets it.
     */
    private boolean mirrored = false;
    /**
     * Set only by the three-argument constructor; it pins the images to y 0 instead of the
     * vertical middle.
     */
    private boolean compact = false;
    private Image mainIcon;
    private Image leftIcon;
    private Image rightIcon;

    //k 构造函数
    //t 绑定mainIcon
    public TripleIconDrawable(Image mainIcon) {
        this.mainIcon = mainIcon;
    }
    //k 构造函数
    //t 绑定left，main图标
    public TripleIconDrawable(Image leftIcon, Image mainIcon) {
        this.leftIcon = leftIcon;
        this.mainIcon = mainIcon;
    }

    //k 构造函数
    //t 绑定left，main图标和顶部定位
    public TripleIconDrawable(Image leftIcon, Image mainIcon, byte vertTop) {
        this.leftIcon = leftIcon;
        this.mainIcon = mainIcon;
        this.compact = true;
    }

    //k 构造函数
    //t 绑定left，main，right图标，和vMirrored左右倒影
    public TripleIconDrawable(Image leftIcon, Image mainIcon, Image rightIcon,
                              boolean vMirrored) {
        this.leftIcon = leftIcon;
        this.mainIcon = mainIcon;
        this.rightIcon = rightIcon;
        this.mirrored = vMirrored;
    }

    //k 调整宽度
    //t 适配不同定位场景
    public final int adjustWidth(int supposedWidth) {
        // The floor is main plus both caps. Without a right image the left width counts twice
        // because that image is reused on the right, so main 10 and left 6 give 22. Without a left
        // image only the main width counts.
        int width = this.mainIcon.bitmap.getWidth();
        if (this.leftIcon != null) {
            width += this.leftIcon.bitmap.getWidth();
            if (this.rightIcon == null) {
                width += this.leftIcon.bitmap.getWidth();
            } else {
                width += this.rightIcon.bitmap.getWidth();
            }
        }
        return Math.max(supposedWidth, width);
    }

    //k 水平方向上绘制图片
    //t 调用graphics，drawImage函数绘图，中间平铺main图片，另外2张在两侧
    protected final void paintItem(Graphics g, int width, int height) {
        // Non-compact drawing anchors on the vertical middle, so height 30 gives 15; compact
        // drawing uses y 0.
        int offsetY = (this.compact ? 0 : (height >> 1));
        int centerWidth;
        int centeredXOffset = 0;
        int middleHeight = this.mainIcon.bitmap.getHeight();
        if (this.leftIcon != null) {
            if (this.mirrored) {//左右倒影
                // The mirrored path reads rightIcon's bitmap, so a mirrored drawable needs a
                // non-null right image.
                DeviceInfo.drawImage(g, this.rightIcon, 2, 0, offsetY, 6);
                centeredXOffset += this.rightIcon.bitmap.getWidth();
                centerWidth = width - this.rightIcon.bitmap.getWidth();
                DeviceInfo.drawImage(g, leftIcon, 2, width, offsetY,
                        10);
                centerWidth -= this.leftIcon.bitmap.getWidth();
            } else {//水平方向上，左中右侧3图绘图
                //左侧图像绘制
                int aAnchor = 6;
                if (this.compact) {
                    aAnchor = 20;
                }
                g.drawImage(this.leftIcon, 0, offsetY, aAnchor);
                centeredXOffset += this.leftIcon.bitmap.getWidth();
                // The middle run starts after the left cap and loses each cap's width: width 50
                // with left 6 and right 8 leaves 36, starting at x 6.
                centerWidth = width - this.leftIcon.bitmap.getWidth();
                aAnchor = 10;
                if (this.compact) {
                    aAnchor = 24;
                }
                //右侧图像绘制
                if (this.rightIcon == null) {
                    DeviceInfo.drawImage(g, leftIcon, 2, width, offsetY, aAnchor);//倒影
                    centerWidth -= this.leftIcon.bitmap.getWidth();
                } else {//正常显示
                    g.drawImage(this.rightIcon, width, offsetY, 10);
                    centerWidth -= this.rightIcon.bitmap.getWidth();
                }
            }
        } else {
            centeredXOffset = 0;
            centerWidth = width;
        }
        int aTopOffset = offsetY;
        // Non-compact mode lifts the tile by half the main height so it is centred on offsetY:
        // offsetY 15 with main height 10 starts the tile at y 10.
        if (!this.compact) {
            aTopOffset -= (this.mainIcon.bitmap.getHeight() / 2);
        }
        //中间图绘制
        DeviceInfo.drawTiled(g, this.mainIcon, centeredXOffset,
                aTopOffset, centerWidth, middleHeight);
    }

    //k 调整高度
    //t 适配不同定位场景
    public final int adjustHeight(int supposedHeight) {
        // Only the main image sets the height floor; taller caps do not raise it.
        return Math.max(supposedHeight, this.mainIcon.bitmap.getHeight());
    }

    //k 获取左右两侧的大小扩展
    public final int getExtent(int dimension) {
        // Extents mirror the drawing. Dimension 0 is the width of the image on the left. Dimension
        // 2 is the width of the image on the right, which is the left image when that image is
        // reused there. With no left image, or for any other dimension, Transform decides.
        if (this.leftIcon != null) {
            if (dimension == 0) {
                if (this.mirrored) {
                    return this.rightIcon.bitmap.getWidth();//倒影
                }
                return this.leftIcon.bitmap.getWidth();
            } else if (dimension == 2) {
                if ((!this.mirrored) && (this.rightIcon != null)) {
                    return this.rightIcon.bitmap.getWidth();
                }
                return this.leftIcon.bitmap.getWidth();
            }
        }
        return super.getExtent(dimension);
    }
}
