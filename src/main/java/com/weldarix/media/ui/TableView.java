/*
 * A vertical list of TableRows with at most one selected row, arranged by a FlowAlgorithm. The
 * generic child add, insert and remove calls throw. Rows change only through addRow, insertRow,
 * removeRow and clearRows, which keep selectedIndex in step. beforeLayout sizes every row to the
 * inner width and to the height of its tallest child.
 */
package com.weldarix.media.ui;

import com.weldarix.layout.algorithm.FlowAlgorithm;
import com.weldarix.layout.position.PositionCallback;

public final class TableView extends WidgetContainer {
    public int selectedIndex;
    public PositionCallback selectionListener;

    public TableView(final Style theme) {
        super(theme);
        // A value of -1 means no row is selected.
        this.selectedIndex = -1;
        this.setLayoutManager(new FlowAlgorithm());
    }

    @Override
    public final void clearChildren() {
        throw new IllegalArgumentException("Table NOT allow the operation");
    }

    @Override
    public final void addChild(final Widget widget) {
        throw new IllegalArgumentException("List NOT allow the operation");
    }

    public final void addRow(final TableRow tableRow) {
        super.addChild(tableRow);
    }

    public final void clampScrollOffset() {
        if (this.isScrollableY()) {
            // Sets the offset to its lowest allowed value, which scrolls to the far end of the
            // content.
            this.scrollY = this.getInnerHeight() - this.contentSize.height;
        }
    }

    @Override
    public final void insertChild(final Widget widget) {
        throw new IllegalArgumentException("List NOT allow the operation");
    }

    public final void insertRow(final TableRow tableRow) {
        super.insertChild(tableRow);
        tableRow.parent = this;
        // An existing selection index shifts up by one, while -1 stays -1.
        if (this.selectedIndex >= 0) {
            ++this.selectedIndex;
        }
        this.dirty = true;
    }

    @Override
    public final void removeChild(final Widget widget) {
        throw new IllegalArgumentException("List NOT allow the operation");
    }

    @Override
    public final void removeChildAt(final int n) {
        throw new IllegalArgumentException("List NOT allow the operation");
    }

    @Override
    public final Widget findChildAt(final int n, final int n2) {
        return null;
    }

    public final void setSelectedIndex(final int selectedIndex) {
        // Only a real change unfocuses the old row. Passing -1 clears the selection without
        // notifying the listener. Reselecting the same row focuses it and notifies the listener
        // again.
        if (this.selectedIndex != selectedIndex && this.selectedIndex >= 0) {
            this.getRow(this.selectedIndex).unfocus();
        }
        this.selectedIndex = selectedIndex;
        if (selectedIndex >= 0) {
            this.getRow(selectedIndex).focus();
            if (this.selectionListener != null) {
                // The listener receives the table itself rather than the row, and selectedIndex
                // tells which row was chosen.
                this.selectionListener.placeItem(this, 1);
            }
        }
    }

    public final TableRow getRow(final int n) {
        return (TableRow) super.getChild(n);
    }

    public final void removeRow(final int n) {
        super.removeChildAt(n);
        // A removal at or before the selection shifts it back. With row 3 selected, removing row 1
        // gives 2, and removing row 3 also gives 2. Removing row 0 while it is selected gives -1.
        if (n <= this.selectedIndex && this.selectedIndex >= 0) {
            --this.selectedIndex;
        }
        this.dirty = true;
    }

    @Override
    protected final void beforeLayout() {
        final int innerWidth = this.getInnerWidth();
        for (int i = 0; i < this.children.size(); ++i) {
            final TableRow row = this.getRow(i);
            row.setWidth(innerWidth);
            int n = 0;
            for (int j = 0; j < row.children.size(); ++j) {
                final Widget child = row.getChild(j);
                // Focusable children are treated as WidgetContainers and prepared first, so their
                // height is current before it is measured.
                if (child.isFocusable()) {
                    ((WidgetContainer) child).beforeLayout();
                }
                int height;
                if (child.getHeight() > n) {
                    height = child.getHeight();
                } else {
                    height = n;
                }
                n = height;
            }
            // For example, children 20, 34 and 12 high with vertical padding of 2 and 2 give a row
            // height of 38.
            row.setHeight(row.getPadding(1) + n + row.getPadding(3));
        }
    }

    public final void clearRows() {
        super.clearChildren();
        this.selectedIndex = -1;
        this.dirty = true;
    }
}
