package com.weldarix.b.d.shop;

import com.weldarix.item.Slot;

/**
 * Item filter used by ItemGridPanel when choosing the main item.
 * Excludes empty slots, the main slot's current target and items that don't
 * match the dialog's main item category.
 */
final class MainSlotFilter extends com.weldarix.shop.ui.ItemFilter {

    final ItemGridPanel grid;

    MainSlotFilter(ItemGridPanel grid) {
        this.grid = grid;
    }

    @Override
    public final boolean isSelectable(Slot slot) {
        // Returns true for empty slots and for items outside the main category or already in the
        // main slot. Other items are decided by the base filter.
        if (slot.isEmpty()) {
            return true;
        }
        if (slot != grid.mainSlot.getTarget() && slot.getArticle().getType() == grid.owner.slotIndex) {
            return super.isSelectable(slot);
        }
        return true;
    }
}
