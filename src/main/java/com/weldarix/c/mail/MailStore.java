/*
 * Singleton in-memory index of mail, grouped into arrays keyed by the other party's name and
 * persisted as numbered chunks under the "mail" profile key. load rebuilds the index from storage,
 * add appends to a key's array and records the contact, finishEditing commits the draft given to
 * setCurrent, and save rewrites every non-local item. Each add replaces the array, so a caller
 * holding an earlier itemsFor result keeps the old contents.
 */
package com.weldarix.c.mail;

import com.weldarix.cache.RecentContacts;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.navigation.ProfileStorage;
import com.weldarix.c.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class MailStore {
    public static final MailStore INSTANCE = new MailStore();
    private Hashtable itemsByKey;
    private MailItem current;

    private MailStore() {
        this.current = null;
        this.itemsByKey = new Hashtable();
    }

    public final void load() {
        // The index is cleared first so that reloading does not duplicate entries.
        this.itemsByKey.clear();
        try {
            byte[][] chunks = ProfileStorage.instance.readChunks("mail");
            if (chunks != null) {
                for (int i = 0; i < chunks.length; ++i) {
                    MailItem mail = new MailItem();
                    ByteArrayInputStream bais = new ByteArrayInputStream(chunks[i]);
                    DataInputStream dis = new DataInputStream(bais);
                    // If a chunk fails to parse, the catch only logs, and the mail still reaches
                    // add with whatever fields were read.
                    try {
                        mail.accountId = dis.readInt();
                        mail.address = dis.readUTF();
                        mail.localId = dis.readInt();
                        mail.displayName = dis.readUTF();
                        mail.subject = dis.readUTF();
                        mail.timestamp = dis.readLong();
                        mail.flags = dis.readByte();
                        // Loaded items are marked clean, unlike the dirty default of new items.
                        mail.dirty = false;
                        dis.close();
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        add(mail);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Files a mail under the player-matching pair (localId, displayName) or otherwise under
     * (accountId, address), the same choice MailHeader makes.
     */
    public final void add(MailItem mail) {
        int id;
        String key;
        if (mail.matches(GameState.INSTANCE.getPlayer())) {
            id = mail.localId;
            key = mail.displayName;
        } else {
            id = mail.accountId;
            key = mail.address;
        }
        // Copies into an array one longer so the newest mail is always last; all() relies on this
        // order.
        MailItem[] items = itemsFor(key);
        MailItem[] newItems = new MailItem[items.length + 1];
        System.arraycopy(items, 0, newItems, 0, items.length);
        newItems[items.length] = mail;
        this.itemsByKey.put(key, newItems);
        // Local-only mail is indexed but not added to recent contacts.
        if (!mail.localOnly) {
            RecentContacts.INSTANCE.addContact(id, key);
        }
    }

    /**
     * Does nothing when no draft is set. On commit the draft is stamped with the player and the
     * current counter time, then filed and saved. Because accountId now equals the player's id,
     * add files the draft under localId and displayName. The draft is cleared either way.
     */
    public final void finishEditing(boolean commit) {
        if (this.current != null) {
            if (commit) {
                Navigator player = GameState.INSTANCE.getPlayer();
                this.current.accountId = player.getEntityId();
                this.current.address = player.getLabel();
                this.current.timestamp = ByteUtils.counter;
                this.current.dirty = false;
                add(this.current);
                save();
            }
            this.current = null;
        }
    }

    /**
     * Unknown keys yield a fresh empty array, so callers never get null; a known key returns the
     * stored array itself.
     */
    public final MailItem[] itemsFor(String email) {
        Object value = this.itemsByKey.get(email);
        return (value == null) ? new MailItem[0] : ((MailItem[])value);
    }

    /**
     * Deletes the stored key, then writes the items as chunks numbered from 1 in Hashtable order.
     * count rises only after a successful write, so the chunk numbers stay contiguous.
     */
    public final void save() {
        try {
            ProfileStorage.instance.deleteKey("mail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int count = 1;
        Enumeration values = this.itemsByKey.elements();
        while (values.hasMoreElements()) {
            MailItem[] items = (MailItem[])values.nextElement();
            for (int i = 0; i < items.length; ++i) {
                MailItem mail = items[i];
                if (!mail.localOnly) {
                    try {
                        ProfileStorage.instance.writeBytes(mail.serialize(), "mail", count);
                        ++count;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Drops every mail filed under the key at once.
     */
    public final void remove(String key) {
        this.itemsByKey.remove(key);
    }

    /**
     * Sets the draft that finishEditing later commits or discards.
     */
    public final void setCurrent(MailItem current) {
        this.current = current;
    }

    /**
     * Returns one entry per key, namely the last-added mail, in Hashtable order. Only add puts
     * arrays into the table, and each has at least one element, so items.length - 1 is never
     * negative.
     */
    public final MailItem[] all() {
        MailItem[] headers = new MailItem[this.itemsByKey.size()];
        int index = 0;
        Enumeration values = this.itemsByKey.elements();
        while (values.hasMoreElements()) {
            MailItem[] items = (MailItem[])values.nextElement();
            headers[index] = items[items.length - 1];
            ++index;
        }
        return headers;
    }
}
