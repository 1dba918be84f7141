package com.weldarix.b.d.shop;

import com.weldarix.item.Slot;

/**
 * Item filter used by ItemGridPanel when selecting items for ingredient slots.
 * Checks item category against slotCount, and excludes items already used.
 */
final class SlotFilter extends com.weldarix.shop.ui.ItemFilter {

    final ItemGridPanel grid;

    SlotFilter(ItemGridPanel grid) {
        this.grid = grid;
    }

    @Override
    public final boolean isSelectable(Slot slot) {
        // Returns true for empty slots, items outside the slotCount category, and items already
        // placed in an ingredient slot. Other items are decided by the base filter.
        if (slot.isEmpty()) {
            return true;
        }
        if (slot.getArticle().getType() != grid.owner.slotCount) {
            return true;
        }
        for (int i = 0; i < grid.slots.length; i++) {
            if (slot == grid.slots[i].getTarget()) {
                return true;
            }
        }
        return super.isSelectable(slot);
    }
}
