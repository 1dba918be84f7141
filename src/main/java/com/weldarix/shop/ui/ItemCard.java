/*
 * Builds a shop row for one quota in a three-column grid. The row holds a target icon for the
 * quota's template spanning two rows, and a name label tinted by the template's quality colour. It
 * also holds a price label that shows quota.base with digit grouping over a currency icon
 * background.
 */
package com.weldarix.shop.ui;

import com.weldarix.inventory.Quota;
import com.weldarix.item.Slot;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.ui.widget.RefreshingIcon;
import com.weldarix.resource.IconCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Transform;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

public final class ItemCard extends ShelfItem {
   public ItemCard(Style theme, Quota quota, ItemSlotView painter) {
      super(theme);
      this.setLayoutManager(new GridAlgorithm(3));
      Slot template = quota.template;
      TargetWidget target = new TargetWidget(com.weldarix.render.theme.Theme.INSTANCE.okButtonStyle, template, painter);
      CellParams iconParams = new CellParams();
      iconParams.rowSpan = 2;
      target.setSkin(iconParams);
      this.addChild(target);
      // The label text is produced on request by ItemNameSource rather than fixed here, while the
      // tint is fixed at construction.
      RefreshingIcon nameLabel = new RefreshingIcon(com.weldarix.render.theme.Theme.INSTANCE.styleWithTint(com.weldarix.render.theme.Theme.INSTANCE.defaultPadding, TooltipText.qualityColor(template)), new ItemNameSource(this, quota));
      CellParams params = new CellParams();
      params.colSpan = 2;
      params.horizontalAlign = 3;
      params.verticalAlign = 3;
      nameLabel.setSkin(params);
      this.addChild(nameLabel);
      // The fixed price colour is set on the result of copy(), not on defaultPadding itself.
      TextFont priceFont = com.weldarix.render.theme.Theme.INSTANCE.defaultPadding.copy();
      priceFont.setColor(16776960);
      Style priceTheme = new Style(new Transform[]{new ImageDrawable(IconCache.INSTANCE.getUubIcon(2))}, new TextFont[]{priceFont});
      Label priceLabel = new Label(priceTheme, TextFormat.formatGrouped(quota.base));
      params = new CellParams();
      params.colSpan = 2;
      params.horizontalAlign = 3;
      params.verticalAlign = 3;
      priceLabel.setSkin(params);
      this.addChild(priceLabel);
   }
}
