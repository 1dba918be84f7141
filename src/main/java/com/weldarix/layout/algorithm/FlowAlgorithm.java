package com.weldarix.layout.algorithm;

import com.weldarix.c.geometry.ScrollMetrics;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;

/**
 * Children go left to right and wrap to a new row when the next one would exceed the available
 * width.
 */
public final class FlowAlgorithm extends LayoutAlgorithm {

    //k 排列容器的子widget
    //t 流式布局，逐个放置widget，左右堆叠
    public final void layout(WidgetContainer container) {
        int i = 0;
        int deltaY = 0;
        Widget child;
        // Wrapping is measured against the contentSize width, while measure uses the inner width.
        int availableWidth = container.contentSize.width;
        int row_width = 0;
        int row_height = 0;
        int x = container.getPadding(0);
        int y = container.getPadding(1);

        while (i < container.children.size()) {
            child = container.getChild(i);
            // The first child never moves down because row_height is still 0. A child wider than
            // the available width takes a row to itself.
            if (row_width + child.getWidth() > availableWidth) {
                // child does not fit in this row? reset row
                // and increase y-offset
                deltaY += row_height;
                row_width = child.getWidth();
                row_height = child.getHeight();
                child.setLeft(x);
                child.setTop(y + deltaY);
            } else {
                // child fits in row, increase the row-width
                // and the x-offset for its neighbours
                child.setLeft(x + row_width);
                child.setTop(y + deltaY);
                row_width += child.getWidth();
                if (child.getHeight() > row_height) {
                    row_height = child.getHeight();
                }
            }
            i++;
        }
    }

    //k 计算容器的尺寸
    //t 流式布局，逐个放置widget，左右堆叠
    public final ScrollMetrics measure(WidgetContainer container) {
        // This follows the same wrapping as layout. For example, a width of 100 with children
        // 60x10, 50x20 and 30x15 gives rows 60 and 80 wide, so the result is 80 by 30.
        int i = 0;
        int totalHeight = 0;
        Widget child;
        int availableWidth = container.getInnerWidth();
        int rowWidth = 0;
        int rowHeight = 0;
        int maxRowWidth = 0;

        while (i < container.children.size()) {
            child = container.getChild(i);
            if (rowWidth + child.getWidth() > availableWidth) {
                // child does not fit in this row? add to total height and reset row
                if (rowWidth > maxRowWidth) maxRowWidth = rowWidth;
                totalHeight += rowHeight;
                rowWidth = child.getWidth();
                rowHeight = child.getHeight();
            } else {
                // child fits in row, increase the row-width
                rowWidth += child.getWidth();
                if (child.getHeight() > rowHeight) {
                    rowHeight = child.getHeight();
                }
            }
            i++;
        }
        if (rowWidth > maxRowWidth) {maxRowWidth = rowWidth;}
        // The last row is added only here, because each row is summed when the next one starts.
        return new ScrollMetrics(maxRowWidth, totalHeight + rowHeight);
    }
}
