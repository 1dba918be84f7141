/*
 * Bundles an array of Transform painters and an array of TextFonts, both indexed by a widget's
 * focusState or a font number. An index past the end falls back to entry 0 in either array. copy
 * duplicates every font through TextFont.copy but shares the Transform objects, because arraycopy
 * copies references.
 */
package com.weldarix.media.ui;

import app.ui.Graphics;

public final class Style implements Cloneable {
    protected final Transform[] layouts;
    protected final TextFont[] fonts;

    public Style(final Transform[] layouts, final TextFont[] fonts) {
        super();
        this.layouts = layouts;
        this.fonts = fonts;
    }

    public final int getItemExtent(final int n) {
        // Only the first layout is consulted for the extent.
        return this.layouts[0].getExtent(n);
    }

    public final Style copy() {
        final TextFont[] array = new TextFont[this.fonts.length];
        for (int i = 0; i < this.fonts.length; ++i) {
            array[i] = this.fonts[i].copy();
        }
        final Transform[] array2 = new Transform[this.layouts.length];
        System.arraycopy(this.layouts, 0, array2, 0, array2.length);
        return new Style(array2, array);
    }

    protected final void drawComponent(final Graphics graphics, final Widget widget) {
        Transform transform;
        if (widget.focusState < this.layouts.length) {
            transform = this.layouts[widget.focusState];
        } else {
            transform = this.layouts[0];
        }
        transform.paintAt(graphics, widget.getWidth(), widget.getHeight());
    }

    public final int adjustWidth(int n) {
        for (int i = 0; i < this.layouts.length; ++i) {
            // Each layout receives the previous layout's result, so the adjustments compound in
            // array order.
            n = this.layouts[i].adjustWidth(n);
        }
        return n;
    }

    public final int adjustHeight(int n) {
        for (int i = 0; i < this.layouts.length; ++i) {
            n = this.layouts[i].adjustHeight(n);
        }
        return n;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    public final TextFont getFont(final int n) {
        TextFont textFont;
        if (n < this.fonts.length) {
            textFont = this.fonts[n];
        } else {
            textFont = this.fonts[0];
        }
        return textFont;
    }
}
