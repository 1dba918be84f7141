/*
 * Shared singleton holding one array of records. setRecords must run before any lookup;
 * recordsOfType then returns a new array of the matching records in their stored order, empty when
 * none match.
 */
package com.weldarix.c.records;

import java.util.Vector;

public final class RecordIndex {
    public static final RecordIndex instance = new RecordIndex();
    private Record[] records;

    private RecordIndex() {
    }

    public final void setRecords(Record[] records) {
        this.records = records;
    }

    public final Record[] recordsOfType(int type) {
        Vector vector = new Vector();
        for (int i = 0; i < this.records.length; i++) {
            if(this.records[i].type == type) {
                vector.addElement(this.records[i]);
            }

        }

        Record[] records = new Record[vector.size()];
        vector.copyInto(records);
        return records;
    }
}
