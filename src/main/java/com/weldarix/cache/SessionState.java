/*
 * Single shared holder for the session's three priority stores, its record table and plain
 * settings such as mode, level, offset, size, step, total and title. Callers reach the stores
 * through getters and change them directly; reset empties the primary and secondary stores and the
 * record table and marks both stores unloaded.
 */
package com.weldarix.cache;

/**
 * Singleton holding session state.
 */
public final class SessionState {
    public static final SessionState INSTANCE = new SessionState();

    private PriorityStore primary = new PriorityStore();
    private PriorityStore secondary = new PriorityStore();
    private PriorityStore tertiary = new PriorityStore();
    private RecordTable records = new RecordTable();
    private byte mode;
    private byte level;
    private int limit;
    private short offset;
    private short size;
    private short step;
    private int total;
    /**
     * Starts as an empty string, so getTitle returns non-null until setTitle is given null.
     */
    private String title = "";

    private SessionState() {
    }

    public final PriorityStore getPrimary() {
        return primary;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSize(short size) {
        this.size = size;
    }

    public final PriorityStore getSecondary() {
        return secondary;
    }

    public final void setLevel(byte level) {
        this.level = level;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setStep(short step) {
        this.step = step;
    }

    public final PriorityStore getTertiary() {
        return tertiary;
    }

    public final void setOffset(short offset) {
        this.offset = offset;
    }

    public final RecordTable getRecords() {
        return records;
    }

    public final byte getMode() {
        return mode;
    }

    public final byte getLevel() {
        return level;
    }

    /**
     * Returns the short size widened to int.
     */
    public final int getSize() {
        return size;
    }

    public final short getStep() {
        return step;
    }

    public final short getOffset() {
        return offset;
    }

    public final String getTitle() {
        return title;
    }

    public final int getTotal() {
        return total;
    }

    public final void reset() {
        // tertiary and the scalar settings keep their values across reset.
        primary.clear();
        secondary.clear();
        primary.setLoaded(false);
        secondary.setLoaded(false);
        records.clear();
    }
}
