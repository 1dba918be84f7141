/*
 * Lays the children out in a single row or column, using a direction fixed at construction.
 * measure multiplies the largest child extent by the child count along the main axis and takes the
 * largest extent across it, never going below the container's inner size. layout splits the
 * content size evenly among the children, stretches focusable children to fill their slot, and
 * centres every child in its slot.
 */
package com.weldarix.layout.algorithm;

import com.weldarix.c.geometry.ScrollMetrics;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;

public final class LinearAlgorithm extends LayoutAlgorithm {
    /**
     * 0 means horizontal and 1 means vertical; the constructor rejects any other value with
     * IllegalArgumentException.
     */
    private int direction;

    //k 构造函数
    //t 布局算法方向可选 水平0 | 垂直1
    public LinearAlgorithm(int direction) {
        switch (direction) {
            case 0: //水平
            case 1: //垂直
                break;
            default:
                throw new IllegalArgumentException(
                        "direction MUST be one of Style.HORIZONTAL or Style.VERTICAL");
        }
        this.direction = direction;
    }

    //k 测量函数
    //t 按照线性布局方式，主轴方向取最大尺寸乘以数量，侧面取最大
    public final ScrollMetrics measure(WidgetContainer container) {
        int maxMinorLength = 0; //子widget最大高度
        int maxMajorLength = 0; //子widget最大宽度
        int numItems = container.children.size();  //子widget数量

        //确定子widget最大尺寸
        for (int i = 0; i < numItems; i++) {
            Widget child = container.getChild(i);
            if (child.getWidth() > maxMajorLength) {
                maxMajorLength = child.getWidth();
            }
            if (child.getHeight() > maxMinorLength) {
                maxMinorLength = child.getHeight();
            }
        }

        //计算布局维度
        ScrollMetrics metrics;
        // A vertical stack multiplies the tallest child's height by the count, so 4 children at
        // most 20 tall need 80, then takes the larger of that and the inner height. Width is the
        // larger of the widest child and the inner width.
        if (this.direction == 1) {
            metrics = new ScrollMetrics(
                    Math.max(maxMajorLength, container.getInnerWidth()),
                    Math.max(maxMinorLength * numItems, container.getInnerHeight())
            );
        } else {
            // Horizontal mirrors the vertical case: the widest child times the count against the
            // inner width, and the tallest child against the inner height.
            metrics = new ScrollMetrics(
                    Math.max(maxMajorLength * numItems, container.getInnerWidth()),
                    Math.max(maxMinorLength, container.getInnerHeight())
            );
        }
        return metrics;
    }

    //k便利容器所有子widget，按direction定位
    public final void layout(WidgetContainer container) {
        int offsetX;        //x轴偏移
        int offsetY;        //y轴偏移
        int majorExtent;    //容器内容高度
        int minorExtent;    //容器内容宽度
        int numChildren = container.children.size();
        // An empty container is left untouched, which also keeps the division by numChildren below
        // from ever seeing zero.
        if (numChildren == 0) {
            //no children
        } else {
            offsetX = container.getPadding(0);
            offsetY = container.getPadding(1);
            minorExtent = container.contentSize.width;
            majorExtent = container.contentSize.height;
            if (this.direction == 1) {
                // Each child gets an equal slot of the content height divided by the count; 100
                // over 3 gives 33, leaving 1 pixel unused at the bottom.
                int color = majorExtent / numChildren;
                for (int i = 0; i < numChildren; i++) {
                    Widget child = container.getChild(i);
                    if (child.isFocusable()) {
                        child.setWidth(minorExtent);
                        child.setHeight(color);
                    }
                    // setCenter positions the middle of the slot, so non-focusable children keep
                    // their own size but are centred in the slot and across the full content
                    // width.
                    child.setCenter(
                            (minorExtent >> 1) + offsetX,
                            (color >> 1) + offsetY
                    );
                    offsetY += color;
                }
            } else {
                // Horizontal slots split the content width the same way, and each slot spans the
                // full content height.
                int minorSize = minorExtent / numChildren;
                for (int i = 0; i < numChildren; i++) {
                    Widget child = container.getChild(i);
                    if (child.isFocusable()) {
                        child.setWidth(minorSize);
                        child.setHeight(majorExtent);
                    }
                    child.setCenter(
                            (minorSize >> 1) + offsetX,
                            (majorExtent >> 1) + offsetY
                    );
                    offsetX += minorSize;
                }
            }
        }

    }
}
