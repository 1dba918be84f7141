/*
 * Supplies a RefreshingIcon with the slot's item name, computed by TooltipText.itemName on each
 * getText call rather than stored.
 */
package com.weldarix.shop.ui;

import com.weldarix.item.Slot;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.ui.widget.TextSource;

final class FollowNameSource implements TextSource {
    final FollowItem owner;
    final Slot item;

    FollowNameSource(FollowItem followItem, Slot slot) {
        this.owner = followItem;
        this.item = slot;
    }

    @Override
    public final String getText() {
        return TooltipText.itemName(this.item);
    }
}
