/*
 * Holds the id, name, rank, type, active flag and extra text that every record list stores;
 * subclasses in this package assign the protected fields directly rather than through setters.
 */
package com.weldarix.cache;

/**
 * Base entry shared by the record lists.
 */
public class BaseRecord {
    protected int id;
    protected String name;
    protected short rank;
    protected byte type;
    protected boolean active;
    protected String extra;

    protected BaseRecord() {
        // Empty strings keep name and extra non-null, so hasExtra reports false until a value is
        // set.
        name = "";
        extra = "";
    }

    public BaseRecord(int id, String name, short order, byte category, String data) {
        this.id = id;
        this.name = name;
        this.rank = order;
        this.type = category;
        // Only this constructor marks a record active; the no-argument one leaves active false.
        this.active = true;
        this.extra = data;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final byte getType() {
        return type;
    }

    public final short getRank() {
        return rank;
    }

    public final boolean isActive() {
        return active;
    }

    public final String getExtra() {
        return extra;
    }

    public final boolean hasExtra() {
        return extra != null && !"".equals(extra);
    }
}
