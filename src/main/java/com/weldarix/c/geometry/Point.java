/*
 * Immutable integer x/y pair, with both coordinates fixed at construction.
 */
package com.weldarix.c.geometry;

public final class Point {
    public final int x;
    public final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
