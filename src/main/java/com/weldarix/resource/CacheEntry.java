/*
 * Counts how often one stream image index was needed, which sets its eviction order.
 */
package com.weldarix.resource;

final class CacheEntry {
    int useCount;
    final ImageCache owner;
    final int index;

    public CacheEntry(final ImageCache owner, final int index) {
        this.owner = owner;
        this.index = index;
    }
}
