/*
 * Keeps one shared list of ids with a persisted flag bit per id, plus the current exchange orders
 * and store entries. setIds must run first: it replaces the list, resizes the bits and reloads the
 * saved ones, and every index-based method addresses that list. setRecords then marks each ordered
 * item's bit and saves, so marks build up until clearFlag removes one.
 */
package com.weldarix.cache.store;

import com.weldarix.c.game.GameState;
import com.weldarix.item.Article;
import com.weldarix.c.navigation.ProfileStorage;

public final class FlagStore {

    public static final FlagStore instance = new FlagStore();

    private int[] ids;
    // One bit per id, persisted under the "setting" record.
    private byte[] flags;
    private ExchangeOrder[] records;
    private StoreEntry[] entries;

    private FlagStore() {
        ids = new int[0];
        flags = new byte[0];
        records = new ExchangeOrder[0];
        entries = new StoreEntry[0];
    }

    public final int size() {
        return ids.length;
    }

    public final int getId(int index) {
        return ids[index];
    }

    public final void setIds(int[] ids) {
        this.ids = ids;
        // One spare byte: 16 ids and 17 ids both get 3 bytes.
        this.flags = new byte[ids.length / 8 + 1];
        try {
            byte[] existing = ProfileStorage.instance.readBytes("setting", 3);
            if (existing != null) {
                // Longer saved data is cut off; shorter data leaves the rest zero, as does a
                // failed read.
                System.arraycopy(existing, 0, flags, 0, Math.min(existing.length, flags.length));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setRecords(ExchangeOrder[] records) {
        this.records = records;
        for (int i = 0; i < records.length; i++) {
            int index = indexOf(records[i].itemId);
            setFlag(index);
        }
        // Saves once, after all bits are set.
        save();
    }

    public final void setEntries(StoreEntry[] entries) {
        this.entries = entries;
    }

    public final Article loadItem(int index) {
        return GameState.INSTANCE.getBank().getArticle(ids[index]);
    }

    public final ExchangeOrder[] getRecords() {
        return records;
    }

    public final int indexOf(int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    public final void save() {
        try {
            ProfileStorage.instance.writeBytes(flags, "setting", 3);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final boolean contains(int id) {
        return indexOf(id) != -1;
    }

    public final StoreEntry[] getEntries() {
        return entries;
    }

    public final boolean isSet(int index) {
        // Index 10 tests mask 4 in byte 1.
        return (flags[index / 8] & 1 << index % 8) > 0;
    }

    public final void setFlag(int index) {
        flags[index / 8] |= 1 << index % 8;
    }

    public final void clearFlag(int index) {
        flags[index / 8] &= ~(1 << index % 8);
    }

    /**
     * Reads the current records, not the saved bit, which may still be set from an earlier
     * setRecords.
     */
    public final boolean hasRecord(int index) {
        boolean found = false;
        for (int i = 0; i < records.length; i++) {
            if (records[i].itemId == ids[index]) {
                found = true;
                break;
            }
        }
        return found;
    }
}
