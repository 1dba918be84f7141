/*
 * Holds PriorityEntry records keyed by id, inserted or updated through putEntry and ordered by
 * priority once a comparator exists; callers set and clear the loaded flag.
 */
package com.weldarix.cache;

import java.util.Enumeration;

/**
 * Record list ordered by priority.
 */
public final class PriorityStore extends AbstractRecordList {
    /** True once the server's list has been received since the last reset. */
    private boolean loaded;

    public final boolean isLoaded() {
        return loaded;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Only clears flags; entries stay in both the Vector and the index, and a later sort moves
     * them behind active ones.
     */
    public final void deactivateAll() {
        Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            PriorityEntry entry = (PriorityEntry) e.nextElement();
            entry.deactivate();
        }
    }

    public final void putEntry(int id, String name, short rank, byte type, boolean active, String extra, String label, short priority) {
        PriorityEntry entry = (PriorityEntry) index.get(id);

        // An unknown id creates an entry in both structures; a known id reuses the same object,
        // whose place in items stays put until sort.
        if (entry == null) {
            entry = new PriorityEntry();
            items.addElement(entry);
            index.put(id, entry);
        }

        entry.id = id;
        entry.name = name;
        entry.rank = rank;
        entry.type = type;
        entry.active = active;
        entry.extra = extra;
        entry.label = label;
        entry.priority = priority;
        // Until the first putEntry the comparator is null and sort leaves order alone.
        comparator = new PriorityComparator(this);
    }
}
