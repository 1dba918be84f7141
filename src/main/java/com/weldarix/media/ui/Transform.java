/*
 * Abstract painter that Style chooses per focusState. paintAt passes the widget's width and height
 * to paintItem, and the extent and size hooks default to 0 and to returning their input unchanged.
 */
package com.weldarix.media.ui;

import app.ui.Graphics;

public abstract class Transform {
    protected abstract void paintItem(final Graphics p0, final int p1, final int p2);

    public int getExtent(final int n) {
        return 0;
    }

    public int adjustWidth(final int n) {
        return n;
    }

    public int adjustHeight(final int n) {
        return n;
    }

    protected final void paintAt(final Graphics graphics, final int n, final int n2) {
        this.paintItem(graphics, n, n2);
    }
}
