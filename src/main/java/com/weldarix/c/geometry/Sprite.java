/*
 * Axis-aligned box that stores its top-left corner directly and its width and height in a
 * ScrollMetrics object owned by each sprite. The centre getters and setCenter convert between the
 * corner and the midpoint, and contains tests a point against the box through
 * GeometryUtils.inRect.
 */
package com.weldarix.c.geometry;

public class Sprite {
    protected int left;
    protected int top;
    protected ScrollMetrics size;

    public Sprite() {
        this.size = new ScrollMetrics();
    }

    public Sprite(int x, int y, int width, int height) {
        this.left = x;
        this.top = y;
        this.size = new ScrollMetrics(width, height);
    }

    public final int getLeft() {
        return this.left;
    }

    public final int getTop() {
        return this.top;
    }

    public final int getHeight() {
        return this.size.height;
    }

    public final int getWidth() {
        return this.size.width;
    }

    public final int getCenterX() {
        return this.left + this.size.width / 2;
    }

    public final int getCenterY() {
        return this.top + this.size.height / 2;
    }

    public void setWidth(int width) {
        this.size.width = width;
    }

    public void setHeight(int height) {
        this.size.height = height;
    }

    public final void setLeft(int x) {
        this.left = x;
    }

    public final void setTop(int y) {
        this.top = y;
    }

    /**
     * Halving uses a shift, so with odd sizes the extra pixel falls below and to the right: width
     * 5 centred at 10 gives left 8.
     */
    public final void setCenter(int cx, int cy) {
        this.left = cx - (this.size.width >> 1);
        this.top = cy - (this.size.height >> 1);
    }

    /**
     * The right and bottom edges are inclusive, so a 10-wide sprite at left 0 matches px 0 through
     * 10.
     */
    public final boolean contains(int px, int py) {
        return GeometryUtils.inRect(px, py, this.left, this.top, this.left + this.size.width, this.top + this.size.height);
    }
}
