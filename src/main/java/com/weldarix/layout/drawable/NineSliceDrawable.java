/*
 * Paints a nine-part border: four corner images at the corners, four edge images tiled between
 * them, and a centre image tiled inside the edges. paintItem reads the bitmaps of all eight border
 * images, so none of them may be null. getExtent reports the edge thicknesses so a layout can keep
 * content inside the border.
 */
package com.weldarix.layout.drawable;

import app.ui.Graphics;
import app.ui.Image;

import com.weldarix.device.DeviceInfo;
import com.weldarix.media.ui.Transform;

//k 九宫格边框图标绘制，四角，上下左右边，其他依赖平铺
public final class NineSliceDrawable extends Transform {

    private Image leftEdge;
    private Image topLeft;
    private Image topEdge;
    private Image topRight;

    private Image rightEdge;
    private Image bottomRight;
    private Image bottomEdge;
    private Image bottomLeft;

    private Image center;

    //k 构造函数
    //t 构造九宫格各部分图片
    public NineSliceDrawable(Image leftEdge, Image topLeft,
                             Image topEdge, Image topRight, Image rightEdge,
                             Image bottomRight, Image bottomEdge, Image bottomLeft, Image center) {
        this.leftEdge = leftEdge;
        this.topLeft = topLeft;
        this.topEdge = topEdge;
        this.topRight = topRight;
        this.rightEdge = rightEdge;
        this.bottomRight = bottomRight;
        this.bottomEdge = bottomEdge;
        this.bottomLeft = bottomLeft;
        this.center = center;
    }

    /**
     * Edge runs are sized from the neighbouring corners. For example, height 100 with a top-left
     * 10 high and a bottom-left 12 high tiles the left edge over 78 pixels from y 10. The centre
     * is bounded by the edge thicknesses rather than the corner sizes and is drawn last, so it
     * paints over any overlap with larger corners.
     */
    protected final void paintItem(Graphics g, int width, int height) {
        //左侧边填充
        DeviceInfo.drawTiled(g,leftEdge,0,
                topLeft.bitmap.getHeight(),
                leftEdge.bitmap.getWidth(),
                height - this.topLeft.bitmap.getHeight() - this.bottomLeft.bitmap.getHeight()
        );
        //左顶角
        g.drawImage(topLeft, 0, 0, 20);
        //topEdge填充
        DeviceInfo.drawTiled(g, topEdge, topLeft.bitmap.getWidth(), 0,
                width - topLeft.bitmap.getWidth() - topRight.bitmap.getWidth(),
                topEdge.bitmap.getHeight()
        );
        //右顶角
        g.drawImage(topRight, width, 0, 24);

        //右侧边填充
        DeviceInfo.drawTiled(g, rightEdge, width - rightEdge.bitmap.getWidth(),
                topRight.bitmap.getHeight(),rightEdge.bitmap.getWidth(),
                height - topRight.bitmap.getHeight() - bottomRight.bitmap.getHeight()
        );

        //右底角
        g.drawImage(bottomRight, width, height, 40);

        //底边填充
        DeviceInfo.drawTiled(g, bottomEdge, bottomLeft.bitmap.getWidth(),
                height - bottomEdge.bitmap.getHeight(),
                width - bottomLeft.bitmap.getWidth() - bottomRight.bitmap.getWidth(),
                bottomEdge.bitmap.getHeight()
        );
        //左底角
        g.drawImage(bottomLeft, 0, height, 36);

        //中心填充
        DeviceInfo.drawTiled(g, this.center, leftEdge.bitmap.getWidth(),
                topEdge.bitmap.getHeight(),
                width - leftEdge.bitmap.getWidth() - rightEdge.bitmap.getWidth(),
                height - topEdge.bitmap.getHeight() - bottomEdge.bitmap.getHeight()
        );
    }

    /**
     * Dimensions 0 to 3 return the left, top, right and bottom edge thickness; any other value
     * defers to Transform.
     */
    public final int getExtent(int dimension) {
        switch (dimension) {
            case 0:
                return leftEdge.bitmap.getWidth();
            case 1:
                return topEdge.bitmap.getHeight();
            case 2:
                return rightEdge.bitmap.getWidth();
            case 3:
                return bottomEdge.bitmap.getHeight();
            default :
                return super.getExtent(dimension);
        }
    }
}
