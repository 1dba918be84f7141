/*
 * Places a container's children in a grid with a fixed column count, where each child may span
 * several rows and columns as set by the CellParams stored as its skin. Both measure and layout
 * first call placeCells. It fills a row-by-column array left to right and top to bottom, writes
 * the same child into every cell it spans, and stores the number of used rows in rowCount. measure
 * then derives one uniform column width and row height from the largest child that is not
 * stretched. layout walks the array row by row and positions each child from its top-left cell.
 * rowCount is only set as a side effect of placeCells, so placeCells must run before anything
 * divides by it.
 */
package com.weldarix.layout.algorithm;

import com.weldarix.c.geometry.ScrollMetrics;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;

@SuppressWarnings("all")
public final class GridAlgorithm extends LayoutAlgorithm {

    /**
     * Rows actually used by the last placement, never below 1; it is set by placeCells and read by
     * measure and layout.
     */
    private int rowCount;       //单元格行数
    private int columnCount;    //单元格列数

    //k 构造函数
    //t 设置单元格列数；单元格行数根据子widget排列动态计算设置
    public GridAlgorithm(int columns) {
        // Counts of zero or below become 1, so new GridAlgorithm(0) gives a one-column grid and
        // every later division by columnCount is defined.
        this.columnCount = columns <= 0 ? 1 : columns;
    }

    //k 动态排列子widget
    //t 根据子widget跨度占用网格，返回子widget在网格中位置二维数组
    private Widget[][] placeCells(WidgetContainer container) {
        // The search cursor (firstFreeRow, firstFreeCol) only moves forward, so each child lands
        // at or after the previous child in reading order.
        int firstFreeRow = 0;
        int firstFreeCol = 0;
        int numTotalRows = 4;   //初始4row，不够再扩容
        int numUsedRows = 0;
        Widget[][] cells = new Widget[numTotalRows][columnCount];

        //逐个子widget排列到网格中
        int index = 0;
        while (index < container.children.size()) {
            Widget child = container.getChild(index);
            // A skin that is not a CellParams makes this cast throw ClassCastException.
            CellParams params = (CellParams) child.getSkin();
            // A child without params gets the CellParams defaults (span 1, centred), switched to
            // stretch on both axes when the child is focusable. The params are stored back on the
            // child, so later passes and the layout switches reuse them.
            if (params == null) {
                params = new CellParams();
                if (child.isFocusable()) {
                    params.horizontalAlign = 3; //拉伸
                    params.verticalAlign = 3;   //拉伸
                }
                child.setSkin(params);
            }
            //widget所占网格col，最少1个，最多columnCount个
            int colSpan = Math.max(1, Math.min(params.colSpan, columnCount));
            //widget所占网格row，最少1个
            int rowSpan = Math.max(1, params.rowSpan);

            // Each pass tries the current cursor and breaks once the child is written; otherwise
            // it moves the cursor and tries again. Spans were clamped first: colSpan 7 in a
            // 3-column grid becomes 3, and rowSpan 0 becomes 1.
            while (true) {
                //保证有足够的行，否则扩容
                int endRow = firstFreeRow + rowSpan;
                // Growth leaves 4 spare rows past the child's last row. For example, at
                // firstFreeRow 3 with rowSpan 2, endRow 5 exceeds the 4-row array, which is copied
                // into a 9-row one. Only row references are copied, so the old row arrays and
                // their contents carry over.
                if (endRow >= cells.length) {
                    Widget[][] tmpCells = new Widget[endRow + 4][columnCount];
                    System.arraycopy(cells, 0, tmpCells, 0, cells.length);
                    cells = tmpCells;
                }
                //确定当前行存在
                if (cells[firstFreeRow] == null) {
                    cells[firstFreeRow] = new Widget[columnCount];
                }
                //跳过当前行已占用的格子
                while (firstFreeCol < columnCount && cells[firstFreeRow][firstFreeCol] != null) {
                    // Skips claimed cells, including cells filled by a row-spanning child placed
                    // on an earlier row.
                    firstFreeCol++;
                }
                // The child fits horizontally only if its span ends at or before columnCount.
                int endCol = firstFreeCol + colSpan;
                if (endCol <= columnCount) {
                    //检查当前行是否有连续colSpan个空格
                    int col = firstFreeCol;
                    // Scans for colSpan consecutive empty cells in the current row; col stops at
                    // the first occupied cell.
                    while (col < endCol && cells[firstFreeRow][col] == null) {
                        col++;
                    }
                    if (col == endCol) {
                        //填充widget跨越的所有网格
                        for (int m = 0; m < rowSpan; m++) {
                            if (cells[firstFreeRow + m] == null) {
                                cells[firstFreeRow + m] = new Widget[columnCount];
                            }
                            for (int n = 0; n < colSpan; n++) {
                                cells[firstFreeRow + m][firstFreeCol + n] = child;
                            }
                        }
                        // numUsedRows tracks the lowest row reached by any span, so a child at row
                        // 2 with rowSpan 3 raises it to 5. The cursor then moves just past the
                        // placed child.
                        numUsedRows = Math.max(numUsedRows, firstFreeRow + rowSpan);
                        firstFreeCol += colSpan;
                        index++;
                        break;
                    }
                    //从被占用的格子继续查找
                    firstFreeCol = col;
                }

                //当前行剩余空间不足，前进到下一行
                if (firstFreeCol + colSpan >= columnCount) {
                    // When the remaining columns cannot hold the span, the cursor wraps to column
                    // 0 of the next row. With 3 columns, firstFreeCol 2 and colSpan 2 give 4 >= 3,
                    // so it wraps.
                    firstFreeCol = 0;
                    firstFreeRow++;
                }
            }
        }

        // An empty container still reports one row, which keeps the divisions by rowCount in
        // measure and layout defined.
        rowCount = Math.max(1, numUsedRows);
        return cells;
    }

    //k 测量容器尺寸
    //t 调用placeCells进行widget在容器内排列，计算最大的单元格宽度和高度，最终容器宽度=最大宽度xN，高度=最大高度xM
    public final ScrollMetrics measure(WidgetContainer container) {
        if (columnCount <= 0) {
            throw new IllegalArgumentException("invalid number of columns");
        }
        // This call also refreshes rowCount, which the division below depends on.
        Widget[][] cells = placeCells(container);

        //当前内容忽略填充与内边距
        int column_width = container.getInnerWidth() / columnCount;
        // Both values start as the inner size split evenly, for example inner width 100 over 3
        // columns gives 33. Children can only raise them.
        int row_height = container.getInnerHeight() / rowCount;

        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == null) {
                continue;
            }
            for (int j = 0; j < cells[i].length; j++) {
                Widget w = cells[i][j];
                if (w == null) {
                    //no content on this column
                    continue;
                }
                // widget may have been spilled up from the previous line,
                // and hence have the same name twice.
                // don't apply it a second time.
                if (i - 1 >= 0 && cells[i - 1][j] == w) {
                    continue;
                }
                CellParams params = (CellParams) w.getSkin();
                int colSpan = Math.max(1, Math.min(params.colSpan, columnCount));
                int rowSpan = Math.max(1, params.rowSpan);
                // Stretched children (alignment 3) take whatever size the cell gives, so they
                // never affect the cell size. Other children contribute their size divided by
                // their span, so a 90-wide child spanning 2 columns needs 45 per column.
                if (params.horizontalAlign != 3) {
                    int col_width = w.getWidth() / colSpan;
                    column_width = col_width > column_width ? col_width
                            : column_width;
                }
                if (params.verticalAlign != 3) {
                    int col_height = w.getHeight() / rowSpan;
                    row_height = col_height > row_height ? col_height
                            : row_height;
                }
                // Together with the loop's j++, this jumps past the child's remaining columns, so
                // a wide child is counted once per row.
                j += colSpan - 1;	//跳过跨列
            }
        }

        // The reported size is the uniform cell size times the grid dimensions, for example 3
        // columns of 45 and 2 rows of 20 give 135 by 40.
        return new ScrollMetrics(column_width * columnCount,
                rowCount * row_height);
    }

    //k 排列容器的子widget
    //t 调用placeCells进行widget在容器内排列（网格被子widget跨度填充），按跨度为子widget定位
    public final void layout(WidgetContainer container) {
        int rowIndex, columnIndex;
        Widget widget;
        CellParams params;
        // Placement runs again so layout sees the same grid as measure, as long as the children
        // and their params have not changed in between.
        Widget[][] cells = placeCells(container);


        //先设置坐标
        int y = container.getPadding(1); //padding的y坐标作为起始纵坐标
        int x = container.getPadding(0);	//padding的x坐标作为起始横坐标
        // Cell sizes here come from contentSize split over the columns and over the rowCount just
        // set by placeCells.
        int colWidth = container.contentSize.width / columnCount;   //网格cell宽=容器宽/列数
        int rowHeight = container.contentSize.height / rowCount;    //网格cell高=容器高/行数

        //当前cell是否属于跨越单元
        for (rowIndex = 0; rowIndex < cells.length; rowIndex++) {
            // x tracks the left edge of the current cell. It advances by one column for an empty
            // or continued cell and by the full span after a child is placed.
            if (cells[rowIndex] != null) {
                for (columnIndex = 0; columnIndex < cells[rowIndex].length; columnIndex++) {
                    widget = cells[rowIndex][columnIndex];
                    if (widget == null) {
                        x += colWidth;
                    }
                    if (widget != null) {
                        // widget may have been spilled up from the previous line,
                        // and hence have the same name twice.
                        // don't apply it a second time.
                        if (
                            ((rowIndex - 1) >= 0) && (cells[rowIndex - 1][columnIndex] == widget)
                        ) {//当前格子被上一行的widget跨行占用
                            x += colWidth;
                            continue;
                        }

                        // Spans are clamped exactly as in placeCells, so positions match the cells
                        // the child occupies.
                        params = (CellParams) widget.getSkin();
                        int colSpan = Math.max(1, Math.min(params.colSpan, columnCount));
                        int rowSpan = Math.max(1, params.rowSpan);
                        switch (params.horizontalAlign) {

                            case 0: //左
                                widget.setLeft(x);
                                break;

                            case 2: //右
                                // Puts the child's right edge on the span's right edge; for
                                // example x 10, colWidth 40, colSpan 2 and width 30 give left 60.
                                widget.setLeft((x + colWidth * colSpan) - widget.getWidth());
                                break;

                            case 1: //居中
                                // The shift halves the leftover span width: span 80 with a 30-wide
                                // child gives an offset of 25. A child wider than its span gets a
                                // negative offset.
                                widget.setLeft((x + ((colSpan * colWidth - widget.getWidth()) >> 1)));
                                break;

                            case 3: //拉伸
                                widget.setLeft(x);
                                // Stretch is the only horizontal mode that resizes the child,
                                // setting it to exactly the spanned width.
                                widget.setWidth(colWidth * colSpan);
                                break;
                        }
                        switch (params.verticalAlign) {
                            case 0: //上
                                widget.setTop(y);
                                break;
                            case 2: //下
                                widget.setTop((y + rowHeight * rowSpan) - widget.getHeight());
                                break;

                            case 1: //居中
                                widget.setTop(y + ((rowSpan * rowHeight - widget.getHeight()) >> 1));
                                break;

                            case 3: //拉伸
                                widget.setTop(y);
                                // Vertical stretch likewise resizes the child to the full spanned
                                // height.
                                widget.setHeight(rowHeight * rowSpan);
                                break;
                        }
                        x += colWidth * colSpan;
                        columnIndex += colSpan - 1;  //跳过跨列元素
                    }
                }
                // Each row restarts at the left padding, and y moves down one row height. The
                // later rows of a row-spanning child are skipped by the continuation check above.
                x = container.getPadding(0);
                y += rowHeight;  //下一行
            }
        }
    }
}
