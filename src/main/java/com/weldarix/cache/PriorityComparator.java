/*
 * Orders PriorityEntry objects for PriorityStore.sort: active before inactive, then higher
 * priority, lower type, higher rank, and last of all names in reverse lexical order.
 */
package com.weldarix.cache;

import com.weldarix.collections.ObjectComparator;

final class PriorityComparator implements ObjectComparator {
    final PriorityStore owner;

    PriorityComparator(PriorityStore owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result = -1;
        PriorityEntry first = (PriorityEntry) a;
        PriorityEntry second = (PriorityEntry) b;
        // An inactive first entry returns 1; an active first entry keeps the initial -1.
        if (first.active != second.active) {
            if (!first.active) {
                result = 1;
            }
        } else if (first.priority > second.priority) {
            result = -1;
        } else if (first.priority < second.priority) {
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
            // Reversed operands: first "a" against second "b" gives "b".compareTo("a") = 1,
            // placing "b" ahead.
            result = second.name.compareTo(first.name);
        }

        return result;
    }
}
