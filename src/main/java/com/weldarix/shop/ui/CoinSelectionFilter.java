/*
 * Item filter for the sell panel's bag dialog: it calls select(16) on construction and accepts any
 * slot already held in the panel's side of the dialog slots (slots0 for kind 0, otherwise slots1)
 * before deferring to the base rule.
 */
package com.weldarix.shop.ui;

import com.weldarix.item.Slot;
import com.weldarix.c.game.GameState;
import com.weldarix.slots.Slots;

final class CoinSelectionFilter extends ItemFilter {
    final SellPanel panel;

    CoinSelectionFilter(SellPanel panel) {
        select(16);
        this.panel = panel;
    }

    @Override
    public final boolean isSelectable(Slot u1) {
        // Items already placed in the panel's slots are always accepted.
        boolean b1 = false;
        Slots slots = GameState.INSTANCE.getDialogs();
        Slot[] threads;
        if (panel.kind == 0) {
            threads = slots.slots0;
        } else {
            threads = slots.slots1;
        }
        for (int f1 = 0; f1 < threads.length; f1++) {
            // Compared by reference, so only the same Slot instance matches, not an equal one.
            if (threads[f1] == u1) {
                b1 = true;
                break;
            }
        }
        // Any other slot is judged by the base filter.
        return b1 || super.isSelectable(u1);
    }
}
