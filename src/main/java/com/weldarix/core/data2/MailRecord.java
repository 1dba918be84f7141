/*
 * Mail record whose constructor gives every field a non-null starting value: empty strings, an
 * empty entries array, and -1 for timestamp and flags.
 */
package com.weldarix.core.data2;

import com.weldarix.game.unit.Unit;

public final class MailRecord {
    public Unit[] entries;
    private String subject;
    private String sender;
    public long timestamp;
    public byte flags;

    public MailRecord() {
        this.subject = "";
        this.sender = "";
        this.timestamp = -1L;
        this.flags = -1;
        this.entries = new Unit[0];
    }
}
