/*
 * Public mutable record grouping headers, layers, overlays and blocks with several scalar fields;
 * it has no behavior.
 */
package com.weldarix.core.navigation.level;

public final class Level {
    public LevelHeader[] headers;
    public byte type;
    public Layer[] layers;
    public Layer[] overlays;
    public BlockEntry[] blocks;
    public byte mode;
    public byte flags;
    public int count;
    public long worldX;
    public byte state;
}
