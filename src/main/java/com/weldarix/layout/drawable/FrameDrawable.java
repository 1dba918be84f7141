/*
 * Paints a bordered background: a tiled centre image and, when edge and corner images are set,
 * four tiled edges and four corners. All four edges come from one edge image and all four corners
 * from one corner image, each drawn under a different transform. The single-image constructor
 * leaves edge and corner null, so sizing falls back to Transform and only the background is
 * painted. paintItem draws the background before the frame, so the border paints over the
 * background's outer strip. drawCenter and drawFrame are protected so subclasses can draw between
 * them.
 */
package com.weldarix.layout.drawable;

import app.ui.Graphics;
import app.ui.Image;

import com.weldarix.device.DeviceInfo;
import com.weldarix.media.ui.Transform;

// kj 边框效果，分4角，4边，中间平铺背景图片
public class FrameDrawable extends Transform {
    /**
     * The edge bitmap's height serves as the border thickness throughout, for the vertical sides
     * too.
     */
    protected Image edgeIcon;
    protected Image cornerIcon;
    protected Image centerIcon;

    //k 构造函数
    //t 仅平铺背景图片
    public FrameDrawable(Image centerIcon) {
        this.centerIcon = centerIcon;
    }

    //k 四角四边，中间用背景图片填充
    public FrameDrawable(Image edgeIcon, Image cornerIcon, Image centerIcon) {
        this.edgeIcon = edgeIcon;
        this.cornerIcon = cornerIcon;
        this.centerIcon = centerIcon;
    }

    public final int adjustWidth(int supposedWidth) {
        if (this.edgeIcon == null) {
            //无边框样式，视为仅背景处理
            return super.adjustWidth(supposedWidth);
        }
        // The minimum is two border thicknesses plus one edge image width: an edge bitmap 8 wide
        // and 4 high gives 4*2+8 = 16.
        return Math.max(
                supposedWidth,
                edgeIcon.bitmap.getHeight() * 2 + edgeIcon.bitmap.getWidth()
        );
    }

    @Override
    protected void paintItem(Graphics g, int width, int height) {
        drawCenter(g, width, height);
        drawFrame(g, width, height);
    }

    @Override
    public final int adjustHeight(int supposedHeight) {
        if (this.edgeIcon == null) {
            //无边框样式，视为仅背景处理
            return super.adjustHeight(supposedHeight);
        }
        // Uses the same floor as adjustWidth, so both axes share one minimum.
        return Math.max(
                supposedHeight,
                edgeIcon.bitmap.getHeight() * 2 + edgeIcon.bitmap.getWidth()
        );
    }

    @Override
    public final int getExtent(int dimension) {
        if (this.cornerIcon == null) {
            return super.getExtent(dimension);
        }
        // With a corner image, every dimension reports the corner bitmap's width as its extent.
        return cornerIcon.bitmap.getWidth();
    }

    protected final void drawCenter(Graphics g, int width, int height) {
        if (edgeIcon == null) {
            DeviceInfo.drawTiled(
                    g,
                    this.centerIcon,
                    0, 0, width, height
            );
        } else {
            //背景从边框一半厚度处开始平铺
            DeviceInfo.drawTiled(
                    g,
                    this.centerIcon,
                    edgeIcon.bitmap.getHeight() >> 1,
                    edgeIcon.bitmap.getHeight() >> 1,
                    width - edgeIcon.bitmap.getHeight(),
                    height - edgeIcon.bitmap.getHeight()
            );
        }
    }

    /**
     * Each edge is tiled between the corners, one thickness deep and shortened by two thicknesses.
     * The corners are drawn last at the four outer corner points, so they cover the ends of the
     * edges.
     */
    protected final void drawFrame(Graphics g, int width, int height) {
        // Both images are needed; if either is null, only the background drawn by drawCenter
        // remains.
        if (edgeIcon == null || cornerIcon == null) {
            //无边框样式，视为仅背景处理
            return;
        }
        //上边
        DeviceInfo.drawTiledTransformed(
                g,
                this.edgeIcon,
                edgeIcon.bitmap.getHeight(),
                0,
                width - edgeIcon.bitmap.getHeight() * 2,//减去左右两个角
                edgeIcon.bitmap.getHeight(),
                0
        );
        //右边
        DeviceInfo.drawTiledTransformed(
                g,
                this.edgeIcon,
                width - edgeIcon.bitmap.getHeight(),
                edgeIcon.bitmap.getHeight(),
                edgeIcon.bitmap.getHeight(),
                height - edgeIcon.bitmap.getHeight() * 2,//减去上下两个角
                5
        );
        //下边
        DeviceInfo.drawTiledTransformed(
                g,
                this.edgeIcon,
                edgeIcon.bitmap.getHeight(),
                height - edgeIcon.bitmap.getHeight(),
                width - edgeIcon.bitmap.getHeight() * 2,//减去左右两个角
                edgeIcon.bitmap.getHeight(),
                3
        );
        //左边
        DeviceInfo.drawTiledTransformed(
                g,
                this.edgeIcon,
                0,
                edgeIcon.bitmap.getHeight(),
                edgeIcon.bitmap.getHeight(),
                height - edgeIcon.bitmap.getHeight() * 2,//减去上下两个角
                6
        );
        //左上角
        g.drawImage(
                this.cornerIcon,
                0, 0,
                20
        );
        //右上角
        DeviceInfo.drawImage(
                g,
                this.cornerIcon,
                2,
                width, 0,
                24
        );
        //右下角
        DeviceInfo.drawImage(
                g,
                this.cornerIcon,
                3,
                width, height,
                40
        );
        //左下角
        DeviceInfo.drawImage(
                g,
                this.cornerIcon,
                1,
                0, height,
                36
        );
    }
}
