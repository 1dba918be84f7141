package com.weldarix.resource.sheet;

import com.weldarix.c.u.animation.FrameSequence;

/** Maps an element to its index slot and animation data. */
public interface Indexer {
    void attachFrame(FrameSequence sequence);

    int countFor(short id);

    int slotFor(short id);
}
