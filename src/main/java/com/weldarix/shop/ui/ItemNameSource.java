/*
 * Gives an ItemCard its name text, computed from the quota's template by TooltipText.describeStack
 * on every getText call.
 */
package com.weldarix.shop.ui;

import com.weldarix.inventory.Quota;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.ui.widget.TextSource;

final class ItemNameSource implements TextSource {
   final ItemCard card;
   final Quota item;

   ItemNameSource(ItemCard card, Quota item) {
      this.card = card;
      this.item = item;
   }

   @Override
   public final String getText() {
      return TooltipText.describeStack(this.item.template);
   }
}
