/*
 * Plain holder for a name, a width and height, and two offset arrays.
 */
package com.weldarix.c.game;

public final class ItemInfo {
    public String name;
    public int width;
    public int height;
    public int[] offsetsX;
    public int[] offsetsY;
}
