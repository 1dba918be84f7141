/*
 * A table row that, when hit, finds its own position among its parent's children and selects it in
 * the parent, which must be a TableView. It does not pass hits on to its children, and it reports
 * vertical but not horizontal scrolling.
 */
package com.weldarix.media.ui;

public class TableRow extends WidgetContainer {
    public TableRow(final Style theme) {
        super(theme);
    }

    @Override
    public boolean hitTest(final int n, final int n2) {
        for (int i = 0; i < this.parent.children.size(); ++i) {
            if (this == this.parent.getChild(i)) {
                ((TableView) this.parent).setSelectedIndex(i);
                break;
            }
        }
        return true;
    }

    @Override
    public final boolean isScrollableX() {
        return false;
    }

    @Override
    public final Widget findChildAt(final int n, final int n2) {
        return null;
    }

    @Override
    public final boolean isScrollableY() {
        return true;
    }
}
