/*
 * A thumb drawn over a ScrollArea that stays visible for one second after each enable and then
 * switches itself off. Enabling stamps a hide time on the elapsed-realtime clock. Painting checks
 * that time: once it has passed the bar disables itself, and until then it draws the Style
 * component at its position.
 */
package com.weldarix.media.ui;

import android.os.SystemClock;
import app.ui.Graphics;

public final class ScrollBar extends Widget {
    final ScrollArea owner;
    private long hideTime;

    public ScrollBar(final ScrollArea owner, final Style theme) {
        super(theme);
        this.owner = owner;
        this.setWidth(0);
        this.setHeight(0);
        this.setEnabled(false);
    }

    @Override
    protected final void layoutContent(final Graphics graphics, final Widget2 paintContext) {
        if (enabled) {
            // The bar hides itself once its visibility time has passed.
            if (SystemClock.elapsedRealtime() > this.hideTime) {
                this.setEnabled(false);
            } else {
                // Translating in and back again restores the caller's origin after drawing in
                // local coordinates.
                graphics.translate(this.left, this.top);
                this.context.drawComponent(graphics, this);
                graphics.translate(-this.left, -this.top);
            }
        }
    }

    @Override
    public final void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            this.hideTime = SystemClock.elapsedRealtime() + 1000L;
        }
    }
}
