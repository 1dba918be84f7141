/*
 * Mutable integer coordinates that layouts store as a TileMap's points.
 */
package com.weldarix.tile;

public final class Point {
    public int x;
    public int y;

    public Point(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
}
