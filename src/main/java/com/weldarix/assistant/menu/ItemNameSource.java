/*
 * Supplies the label text for one dropped item, asking its Slot for the name each time getText is
 * called.
 */
package com.weldarix.assistant.menu;

import com.weldarix.item.Slot;
import com.weldarix.ui.widget.TextSource;

final class ItemNameSource implements TextSource {
    final DroppedItemsDialog owner;
    final Slot item;

    ItemNameSource(DroppedItemsDialog owner, Slot item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final String getText() {
        return this.item.getName();
    }
}
