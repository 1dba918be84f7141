/*
 * Text source for a shop row's name label: it returns the item name of the stored task on every
 * request, and getText does not read the row reference.
 */
package com.weldarix.shop.ui;

import com.weldarix.render.theme.TooltipText;
import com.weldarix.ui.widget.TextSource;
import com.weldarix.client.lookup.Task;

final class ShopItemRowLabel implements TextSource {
    final ShopItemRow panel;
    final Task data;

    ShopItemRowLabel(ShopItemRow panel, Task data) {
        this.panel = panel;
        this.data = data;
    }

    @Override
    public final String getText() {
        return TooltipText.itemName(data);
    }
}
