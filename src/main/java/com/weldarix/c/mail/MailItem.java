/*
 * Holds one mail message: two id/name pairs, a subject, flags and a timestamp. serialize writes
 * its fields in the exact order that MailStore.load reads them back; priority, serial, dirty and
 * localOnly are not written. New items start dirty.
 */
package com.weldarix.c.mail;

import com.weldarix.game.unit.ControlBase;
import com.weldarix.c.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MailItem {
    public String subject;
    public int accountId;
    public String address;
    int localId;
    public String displayName;
    public byte flags;
    public byte priority;
    public boolean dirty;
    public boolean localOnly;
    public int serial;
    public long timestamp;

    public MailItem() {
        this.dirty = true;
    }

    // Older than two days.
    public final boolean isExpired() {
        // timestamp is set from ByteUtils.counter when a draft is committed, so both sides of the
        // difference come from the same counter.
        return ByteUtils.counter - this.timestamp > 172800000L;
    }

    public final boolean matches(ControlBase entity) {
        // The mail matches by id or by label; address must not be null here, or equals is called
        // on null and throws.
        return this.accountId == entity.getEntityId() || this.address.equals(entity.getLabel());
    }

    public final byte[] serialize() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(this.accountId);
            // Null address and displayName are written as empty strings, so they load back as
            // empty instead of null.
            dos.writeUTF((this.address == null) ? "" : this.address);
            dos.writeInt(this.localId);
            dos.writeUTF((this.displayName == null) ? "" : this.displayName);
            dos.writeUTF(this.subject);
            dos.writeLong(this.timestamp);
            dos.writeByte(this.flags);
            dos.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return baos.toByteArray();
    }
}
