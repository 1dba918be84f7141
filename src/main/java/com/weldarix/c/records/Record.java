/*
 * Plain holder for a start point, an end point and a type.
 */
package com.weldarix.c.records;

public final class Record {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public int type;
}
