/*
 * Record list of Records ordered by EntryComparator; addRecord inserts or overwrites by id.
 */
package com.weldarix.cache;

public final class RecordTable extends AbstractRecordList {
    public RecordTable() {
        // Installing the comparator here means sort always reorders.
        comparator = new EntryComparator(this);
    }

    /**
     * Adds or updates a record by id.
     */
    public final void addRecord(int id, String name, short rank, byte type, boolean active, String extra, byte kind, int position, boolean isPinned) {
        Record entry = (Record) index.get(id);
        // Updates reuse the existing object without moving it, so callers must call sort
        // afterwards to restore order.
        if (entry == null) {
            entry = new Record();
            items.addElement(entry);
            index.put(id, entry);
        }

        entry.id = id;
        entry.name = name;
        entry.rank = rank;
        entry.type = type;
        entry.active = active;
        entry.extra = extra;
        entry.kind = kind;
        entry.position = position;
        entry.pinned = isPinned;
    }
}
