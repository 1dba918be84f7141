/*
 * Base for widgets whose content can exceed their inner area and is scrolled by dragging. scrollX
 * and scrollY hold offsets no greater than zero, kept between inner size minus content size and
 * zero. A press records the touch point. Each move or release adds the distance since the last
 * recorded point, clamps the result and repositions the optional scroll bars. Subclasses supply
 * contentSize through setContentSize; layoutScrollBars sizes the bars and drawScrollBars paints
 * the enabled ones.
 */
package com.weldarix.media.ui;

import app.ui.Graphics;
import com.weldarix.c.geometry.ScrollMetrics;

public abstract class ScrollArea extends Widget {
    public ScrollMetrics contentSize;
    protected int scrollX;
    protected int scrollY;
    protected ScrollBar horizontalBar;
    protected ScrollBar verticalBar;
    private int lastTouchX;
    private int lastTouchY;

    public ScrollArea(final Style theme) {
        super(theme);
        this.contentSize = new ScrollMetrics();
    }

    public boolean isScrollableX() {
        // An axis scrolls only when the content is strictly larger than the inner area, so equal
        // sizes do not scroll.
        return this.contentSize.width > this.getInnerWidth();
    }

    protected final void drawScrollBars(final Graphics graphics, final Widget2 paintContext) {
        // Only enabled bars are painted, and a ScrollBar disables itself about a second after
        // being enabled.
        if (this.horizontalBar != null && this.horizontalBar.enabled) {
            this.horizontalBar.layoutContent(graphics, paintContext);
        }
        if (this.verticalBar != null && this.verticalBar.enabled) {
            this.verticalBar.layoutContent(graphics, paintContext);
        }
    }

    @Override
    public boolean onPointerPressed(final int n, final int n2) {
        boolean b;
        // When neither axis scrolls, the press is reported unhandled. Otherwise only the
        // scrollable axes record a start point.
        if (!this.isScrollableX() && !this.isScrollableY()) {
            b = false;
        } else {
            if (this.isScrollableX()) {
                this.lastTouchX = n;
            }
            if (this.isScrollableY()) {
                this.lastTouchY = n2;
            }
            b = true;
        }
        return b;
    }

    @Override
    public boolean onPointerReleased(final int n, final int n2) {
        final boolean b = false;
        boolean b2;
        if (!this.isScrollableX() && !this.isScrollableY()) {
            b2 = b;
        } else {
            if (this.isScrollableX()) {
                // Adds the drag delta and then clamps it. With inner width 100 and content width
                // 300, the offset stays between -200 and 0.
                this.scrollX += n - this.lastTouchX;
                if (this.scrollX > 0) {
                    this.scrollX = 0;
                } else {
                    final int n3 = this.getInnerWidth() - this.contentSize.width;
                    if (this.scrollX < n3) {
                        this.scrollX = n3;
                    }
                }
                // Storing the current point means the next move adds only the new distance.
                this.lastTouchX = n;
                if (this.horizontalBar != null) {
                    // The thumb position is proportional. With padding 0 of 4, inner width 100,
                    // content width 300 and scrollX -200, the left edge is 4 + 200*100/300 = 70.
                    // Enabling the bar restarts its hide timer.
                    this.horizontalBar.setLeft(this.getPadding(0) - this.scrollX * this.getInnerWidth() / this.contentSize.width);
                    this.horizontalBar.setEnabled(true);
                }
            }
            if (this.isScrollableY()) {
                this.scrollY += n2 - this.lastTouchY;
                if (this.scrollY > 0) {
                    this.scrollY = 0;
                } else {
                    final int n4 = this.getInnerHeight() - this.contentSize.height;
                    if (this.scrollY < n4) {
                        this.scrollY = n4;
                    }
                }
                this.lastTouchY = n2;
                if (this.verticalBar != null) {
                    this.verticalBar.setTop(this.getPadding(1) - this.scrollY * this.getInnerHeight() / this.contentSize.height);
                    this.verticalBar.setEnabled(true);
                }
            }
            b2 = true;
        }
        return b2;
    }

    @Override
    public boolean onPointerMoved(final int n, final int n2) {
        // A move scrolls exactly as a release does, so a drag scrolls step by step as it goes.
        return this.onPointerReleased(n, n2);
    }

    protected final void setContentSize(final int width, final int height) {
        this.contentSize.width = width;
        this.contentSize.height = height;
    }

    /**
     * Finds the offset that puts content point (n, n2) at the centre of the inner area, clamped to
     * 0 through content size minus inner size. It applies that offset by zeroing both scroll
     * values, replaying a press at 0,0 and then a move to the negated offsets. For example,
     * content width 300, inner width 100 and n 150 give 100, so scrollX becomes -100.
     */
    public final void scrollToCenter(final int n, final int n2) {
        final int n3 = 0;
        final int n4 = 0;
        int n5;
        if (this.isScrollableX()) {
            final int innerWidth = this.getInnerWidth();
            if ((n5 = n - innerWidth / 2) < 0) {
                n5 = 0;
            } else {
                final int n6 = this.contentSize.width - innerWidth;
                if (n5 > n6) {
                    n5 = n6;
                }
            }
        } else {
            n5 = 0;
        }
        int n8;
        if (this.isScrollableY()) {
            final int innerHeight = this.getInnerHeight();
            final int n7 = n2 - innerHeight / 2;
            if (n7 < 0) {
                n8 = n3;
            } else {
                n8 = this.contentSize.height - innerHeight;
                if (n7 <= n8) {
                    n8 = n7;
                }
            }
        } else {
            n8 = n4;
        }
        if (n5 > 0 || n8 > 0) {
            this.scrollX = 0;
            this.scrollY = 0;
            // The press sets both last touch points to zero, so the move's coordinates become the
            // full offsets.
            this.onPointerPressed(0, 0);
            this.onPointerMoved(-n5, -n8);
        }
    }

    public boolean isScrollableY() {
        return this.contentSize.height > this.getInnerHeight();
    }

    public final int getScrollX() {
        return this.scrollX;
    }

    public final int getScrollY() {
        return this.scrollY;
    }

    protected final void layoutScrollBars() {
        if (this.horizontalBar != null) {
            if (this.isScrollableX()) {
                this.horizontalBar.setLeft(this.getPadding(0) - this.scrollX * this.getInnerWidth() / this.contentSize.width);
                // The horizontal bar sits at the top padding.
                this.horizontalBar.setTop(this.getPadding(1));
                // The thumb length is the inner size squared over the content size: 100*100/300 =
                // 33 for the example above.
                this.horizontalBar.setWidth(this.getInnerWidth() * this.getInnerWidth() / this.contentSize.width);
                this.horizontalBar.setEnabled(true);
            } else {
                this.horizontalBar.setEnabled(false);
            }
        }
        if (this.verticalBar != null) {
            if (this.isScrollableY()) {
                // The vertical bar is placed against the right padding, using its own current
                // width.
                this.verticalBar.setLeft(this.getWidth() - this.getPadding(2) - this.verticalBar.getWidth());
                this.verticalBar.setTop(this.getPadding(1) - this.scrollY * this.getInnerHeight() / this.contentSize.height);
                this.verticalBar.setHeight(this.getInnerHeight() * this.getInnerHeight() / this.contentSize.height);
                this.verticalBar.setEnabled(true);
            } else {
                this.verticalBar.setEnabled(false);
            }
        }
    }
}
