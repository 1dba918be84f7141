package com.weldarix.resource.sheet;

import com.weldarix.c.u.animation.FrameSequence;

/** Tile and index tables consumed by content objects during resolve/collect. */
public interface TileTable {
    FrameSequence frameAt(int id);

    IndexMap indexAt(int kind);

    /**
     * Both cellAt and valueAt take a row entry and a column; BoxFrame reads cells 0 to 5.
     */
    short cellAt(int entry, int column);

    short valueAt(int entry, int column);
}
