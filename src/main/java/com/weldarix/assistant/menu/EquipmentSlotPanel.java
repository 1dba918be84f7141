/*
 * Lays out the unit's equipment slots around an info panel and tracks which slot has focus. The
 * constructor makes one TargetWidget per inventory slot, each with its own icon pair. It places
 * them in a 4-column grid: slots 0 to 2 on the left, 6 and 5 above the info panel in the middle,
 * and 3, 4 and 7 on the right. placeItem moves focus between slots on action 1 and opens an item
 * popup for a non-empty slot on action 2.
 */
package com.weldarix.assistant.menu;

import com.weldarix.item.Inventory;
import com.weldarix.item.Slot;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.drawable.RotatedIconDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.ImageCache;
import com.weldarix.shop.ui.EntityInfoPanel;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;

final class EquipmentSlotPanel extends WidgetContainer implements PositionCallback {
   final EquipmentDetailScreen screen;
   /**
    * -1 means no slot has been focused yet; otherwise it is an index into slots.
    */
   private int selectedSlot = -1;
   private TargetWidget[] slots;

   public EquipmentSlotPanel(EquipmentDetailScreen screen) {
      super(Theme.INSTANCE.loadingStyle);
      this.screen = screen;
      Inventory stats = screen.equip.stats;
      // Indexes 0 to 7 are written and laid out below, so the inventory needs at least eight
      // slots.
      this.slots = new TargetWidget[stats.slots.length];
      // Icon keys for each slot: normal and focused image
      int[] jetKeys = new int[this.slots.length];
      jetKeys[0] = 177;
      jetKeys[1] = 24;
      jetKeys[2] = 110;
      jetKeys[3] = 107;
      jetKeys[4] = 68;
      jetKeys[5] = 172;
      jetKeys[6] = 299;
      jetKeys[7] = 92;
      int[] jetKeys2 = new int[this.slots.length];
      jetKeys2[0] = 270;
      jetKeys2[1] = 105;
      jetKeys2[2] = 285;
      jetKeys2[3] = 233;
      jetKeys2[4] = 163;
      jetKeys2[5] = 11;
      jetKeys2[6] = 265;
      jetKeys2[7] = 179;
      ItemSlotView slotView = new ItemSlotView(1);

      TextFont font;
      for (int i = 0; i < this.slots.length; i++) {
         RotatedIconDrawable iconState = new RotatedIconDrawable(ImageCache.INSTANCE.getJet(jetKeys[i], false));
         RotatedIconDrawable iconStateFocused = new RotatedIconDrawable(ImageCache.INSTANCE.getJet(jetKeys2[i], false));
         font = Theme.INSTANCE.defaultPadding;
         // The style's three transforms are the normal icon, the focused icon, then the normal
         // icon again; all three fonts are the theme default.
         com.weldarix.media.ui.Style slotTheme = new com.weldarix.media.ui.Style(new Transform[]{iconState, iconStateFocused, iconState}, new TextFont[]{font, font, font});
         // All slots share one ItemSlotView and report to this panel.
         this.slots[i] = new TargetWidget(slotTheme, stats.slots[i], slotView);
         this.slots[i].listener = this;
      }

      // Left column (1), center (2) and right column (1) fill the 4 grid columns in one row.
      this.setLayoutManager(new GridAlgorithm(4));
      WidgetContainer leftColumn = new WidgetContainer(Theme.INSTANCE.loadingStyle);
      this.addChild(leftColumn);
      leftColumn.setLayoutManager(new LinearAlgorithm(1));
      leftColumn.addChild(this.slots[0]);
      leftColumn.addChild(this.slots[1]);
      leftColumn.addChild(this.slots[2]);
      WidgetContainer centerColumn = new WidgetContainer(Theme.INSTANCE.loadingStyle);
      CellParams centerParams = new CellParams();
      centerParams.colSpan = 2;
      centerParams.horizontalAlign = 3;
      centerParams.verticalAlign = 3;
      centerColumn.setSkin(centerParams);
      this.addChild(centerColumn);
      centerColumn.setLayoutManager(new GridAlgorithm(2));
      centerColumn.addChild(this.slots[6]);
      centerColumn.addChild(this.slots[5]);
      // The info panel spans 2 columns and 2 rows under slots 6 and 5 in the center grid.
      EntityInfoPanel infoPanel = new EntityInfoPanel(screen.game, screen.equip, false, false);
      CellParams infoParams = new CellParams();
      infoParams.colSpan = 2;
      infoParams.rowSpan = 2;
      infoParams.horizontalAlign = 3;
      infoParams.verticalAlign = 3;
      infoPanel.setSkin(infoParams);
      centerColumn.addChild(infoPanel);
      WidgetContainer rightColumn = new WidgetContainer(Theme.INSTANCE.loadingStyle);
      this.addChild(rightColumn);
      rightColumn.setLayoutManager(new LinearAlgorithm(1));
      rightColumn.addChild(this.slots[3]);
      rightColumn.addChild(this.slots[4]);
      rightColumn.addChild(this.slots[7]);
   }

   @Override
   public final void placeItem(Widget widget, int action) {
      if (widget instanceof TargetWidget) {
         TargetWidget slot = (TargetWidget)widget;
         if (action == 1) {
            for(int i = 0; i < this.slots.length; ++i) {
               if (this.slots[i] == slot) {
                  // The previous slot is unfocused only when a different one is picked; a widget
                  // not found in slots leaves selectedSlot unchanged.
                  if (this.selectedSlot != i && this.selectedSlot >= 0) {
                     this.slots[this.selectedSlot].unfocus();
                  }

                  this.selectedSlot = i;
                  break;
               }
            }
         } else if (action == 2) {
            Slot item = slot.getTarget();
            // Empty slots open nothing.
            if (!item.isEmpty()) {
               this.screen.game.addChild(new ItemInfoPopup(item));
            }
         }
      }

   }
}
