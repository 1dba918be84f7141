/*
 * Holds a public kind byte and three package-private two-dimensional tables.
 */
package com.weldarix.resource.sheet;

public final class TileInfo {
    public byte kind;
    byte[][] maskTable;
    short[][] rangeTable;
    byte[][] weightTable;
}
