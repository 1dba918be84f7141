/*
 * Holds WidgetBase entries in an array and finds one by linear scan, by id or by subtitle text,
 * returning the first match or null.
 */
package com.weldarix.game.unit;

public final class Catalog {
    public WidgetBase[] entries;

    public Catalog() {
        this.entries = new WidgetBase[0];
    }

    public final WidgetBase findById(final int id) {
        for (int i = 0; i < this.entries.length; ++i) {
            if (this.entries[i].id == id) {
                return this.entries[i];
            }
        }

        return null;
    }

    public final WidgetBase findByName(final String s) {
        for (int i = 0; i < this.entries.length; ++i) {
            // Every entry and its subtitle must be non-null because equals is called on the
            // subtitle.
            if (this.entries[i].getSubtitle().equals(s)) {
                return this.entries[i];
            }
        }

        return null;
    }
}
