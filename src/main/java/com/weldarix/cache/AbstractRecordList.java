/*
 * Keeps records in two views that must stay in step: a Vector giving display order and a
 * LongHashMap from id to the same record objects. Subclasses insert into both, sort reorders only
 * the Vector using whatever comparator a subclass installed, and remove unlinks the id from the
 * map's bucket chain before dropping the matching record from the Vector.
 */
package com.weldarix.cache;

import com.weldarix.collections.LongHashEntry;
import com.weldarix.collections.LongHashMap;
import com.weldarix.collections.ObjectComparator;
import com.weldarix.collections.Sorts;

import java.util.Vector;

/**
 * Abstract sortable list of records, indexed by id.
 */
public abstract class AbstractRecordList {
    protected Vector items = new Vector();
    protected LongHashMap index = new LongHashMap();
    protected ObjectComparator comparator;

    public final boolean contains(int id) {
        return index.containsKey(id);
    }

    public final BaseRecord getEntry(int id) {
        return contains(id) ? (BaseRecord) index.get(id) : null;
    }

    public void sort() {
        // Without a comparator the Vector keeps insertion order.
        if (comparator != null) {
            Sorts.sort(items, comparator);
        }
    }

    public final Vector getItems() {
        return items;
    }

    public final void remove(int id) {
        LongHashMap map = this.index;
        long key = id;
        int hash = LongHashMap.hash(key);
        // Minus binds tighter than &, so this masks with length - 1: hash 37 in a 16-slot table
        // lands in slot 5.
        int slot = hash & map.table.length - 1;
        LongHashEntry entry = map.table[slot];
        LongHashEntry previous = entry;
        // Unlink the entry from its bucket chain.
        while (entry != null) {
            LongHashEntry next = entry.next;
            if (entry.hash != hash || entry.key != key) {
                previous = entry;
                entry = next;
                continue;
            }
            map.size--;
            // previous still equals entry only when the match heads its bucket, so the bucket then
            // points at the successor.
            if (previous == entry) {
                map.table[slot] = next;
            } else {
                previous.next = next;
            }
            break;
        }
        if (map.pooling && entry != null) {
            entry.next = null;
            map.pool.release(entry);
        }
        // An id that isn't present leaves entry null, so neither structure changes.
        BaseRecord record = (BaseRecord) (entry == null ? null : entry.value);
        if (record != null) {
            items.removeElement(record);
        }
    }

    public final void clear() {
        items.removeAllElements();
        index.clear();
    }

    public final boolean isEmpty() {
        return items.size() == 0;
    }
}
