/*
 * Orders Record objects for RecordTable.sort: active before inactive, then higher position, lower
 * type, higher rank, and finally name in reverse lexical order.
 */
package com.weldarix.cache;

import com.weldarix.collections.ObjectComparator;

final class EntryComparator implements ObjectComparator {
    final RecordTable owner;

    EntryComparator(RecordTable owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result = -1;
        Record first = (Record) a;
        Record second = (Record) b;
        // result starts at -1, so an active first record sorts ahead of an inactive second without
        // reassignment.
        if (first.active != second.active) {
            if (!first.active) {
                result = 1;
            }
        } else if (first.position > second.position) {
            result = -1;
        } else if (first.position < second.position) {
            result = 1;
        } else if (first.type < second.type) {
            result = -1;
        } else if (first.type > second.type) {
            result = 1;
        } else if (first.rank > second.rank) {
            result = -1;
        } else if (first.rank < second.rank) {
            result = 1;
        } else {
            // Operands are reversed, so name "b" sorts before "a"; equal names yield 0.
            result = second.name.compareTo(first.name);
        }

        return result;
    }
}
