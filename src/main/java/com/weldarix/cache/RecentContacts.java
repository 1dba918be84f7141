/*
 * Single shared list of recent contacts kept most-recent-last and persisted through ProfileStorage
 * under the "contact" key. addContact appends or moves a contact to the tail and then rewrites
 * storage with the newest ten, while loadContacts rebuilds the Vector and index from stored
 * chunks. sort does nothing so the Vector order stays the recency order that saveRecent depends
 * on.
 */
package com.weldarix.cache;

import com.weldarix.c.navigation.ProfileStorage;

/**
 * Singleton managing the list of recently contacted peers.
 */
public final class RecentContacts extends AbstractRecordList {
    public static final RecentContacts INSTANCE = new RecentContacts();

    private RecentContacts() {
    }

    private void saveRecent() {
        try {
            // With 13 contacts start is 3, so elements 3 to 12 fill slots 1 to 10.
            int start = 0, end = items.size();

            // Only the 10 most recent contacts are stored, in slots 1..10.
            if (items.size() > 10) {
                start = items.size() - 10;
            }

            for (int i = start; i < end; i++) {
                Contact contact = (Contact) items.elementAt(i);
                ProfileStorage.instance.writeBytes(contact.serialize(), "contact", i - start + 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void loadContacts() {
        clear();

        try {
            byte[][] data = ProfileStorage.instance.readChunks("contact");
            if (data != null) {
                // Reading stops at the array's end or at its first null chunk.
                for (byte i = 0; i < data.length && data[i] != null; i++) {
                    Contact contact = new Contact();
                    contact.deserialize(data[i]);
                    items.addElement(contact);
                    index.put(contact.id, contact);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void addContact(int id, String name) {
        // Ids of zero or below are ignored and nothing is saved.
        if (id > 0) {
            Contact contact = (Contact) index.get(id);

            if (contact == null) {
                contact = new Contact();
                items.addElement(contact);
                index.put(id, contact);
            } else if (items.elementAt(items.size() - 1) != contact) {
                items.removeElement(contact);
                items.addElement(contact);
            }

            // A new contact keeps rank 0, type 0, active false and extra "" from its constructor.
            contact.id = id;
            contact.name = name;
            saveRecent();
        }
    }

    public final void addContact(int id, String name, short status, byte category, boolean canChat, String extra) {
        if (id > 0) {
            Contact contact = (Contact) index.get(id);

            if (contact == null) {
                contact = new Contact();
                items.addElement(contact);
                index.put(id, contact);
            } else if (items.elementAt(items.size() - 1) != contact) {
                items.removeElement(contact);
                items.addElement(contact);
            }

            contact.id = id;
            contact.name = name;
            contact.type = category;
            contact.rank = status;
            contact.active = canChat;
            contact.extra = extra;
            saveRecent();
        }
    }

    @Override
    public final void sort() {
        // do nothing; preserve insertion order
    }
}
