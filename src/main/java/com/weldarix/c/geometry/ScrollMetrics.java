package com.weldarix.c.geometry;

/**
 * Mutable width and height pair: the size of a Sprite box and the content size a layout measures.
 */
public class ScrollMetrics {
    public int width;
    public int height;

    public ScrollMetrics() {
    }

    public ScrollMetrics(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
