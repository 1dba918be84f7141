/*
 * Plain mutable record with no logic; FlagStore holds an array of them.
 */
package com.weldarix.cache.store;

public final class StoreEntry {

    public int index;
    public byte mode;
    public int value;
    public int min;
    public int max;
    public long stamp;
    public int count;

    public StoreEntry() {
    }
}
