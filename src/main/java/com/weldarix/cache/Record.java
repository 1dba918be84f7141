/*
 * Record carrying a display position, which EntryComparator sorts on, and a pinned flag that the
 * ordering ignores.
 */
package com.weldarix.cache;

/**
 * Extended record with display position and pinned state.
 */
public final class Record extends TypedRecord {
    protected int position;
    protected boolean pinned;

    Record() {
    }

    public final int getPosition() {
        return position;
    }

    public final void setPinned(boolean value) {
        this.pinned = value;
    }

    public final boolean isPinned() {
        return pinned;
    }
}
