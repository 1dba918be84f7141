/*
 * Lays out a recipe as a grid with one column per ingredient. The output slot is added first and
 * spans every column, so the ingredients fill the rows below it. When the panel draws, it strokes
 * a line from the output cell's centre to each ingredient cell's centre before the inherited
 * drawing runs. Every slot reports to placeItem, which opens an item info popup on the host's
 * owner for event 2.
 */
package com.weldarix.assistant.menu;

import app.ui.Graphics;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.pathing.ResourceCost;
import com.weldarix.render.theme.Theme;
import com.weldarix.item.Slot;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;

// 配方视图 —— 首格为产物（占满一行），其下为各材料，产物与材料之间画连线
final class MapPanel extends WidgetContainer implements PositionCallback {
   final CraftDialog host;

   public MapPanel(CraftDialog host, ResourceCost resourceCost) {
      super(Theme.INSTANCE.loadingStyle);
      this.host = host;

      // amounts is indexed in step with ids, so it must be at least as long as ids.
      int count = resourceCost.ids.length;

      this.setLayoutManager(new GridAlgorithm(count));

      Slot outputSlot = new Slot();
      outputSlot.articleId = resourceCost.maxRange;
      outputSlot.count = resourceCost.level;
      // A single slot view instance is shared by the output cell and every ingredient cell.
      ItemSlotView slotView = new ItemSlotView(1);

      TargetWidget outputWidget = new TargetWidget(Theme.INSTANCE.okButtonStyle, outputSlot, slotView);
      outputWidget.listener = this;

      CellParams outputParams = new CellParams();
      // Spanning all columns forces the output onto a row of its own. With three ingredients the
      // grid has three columns: the output fills row one and the ingredients fill row two.
      outputParams.colSpan = count;

      outputWidget.setSkin(outputParams);
      this.addChild(outputWidget);
      for (int i = 0; i < resourceCost.ids.length; i++) {
         Slot inputSlot = new Slot();
         inputSlot.articleId = resourceCost.ids[i];
         inputSlot.count = resourceCost.amounts[i];
         CraftIngredientView ingredientWidget = new CraftIngredientView(host, Theme.INSTANCE.okButtonStyle, inputSlot, slotView, (byte)0);
         ingredientWidget.listener = this;
         this.addChild(ingredientWidget);
      }
   }

   // 从产物格中心向每个材料格中心画线
   @Override
   public final void layoutContent(Graphics graphics, Widget2 screen) {
      // Index 0 is the output because it was added first, and indices from 1 are ingredients in
      // recipe order.
      Widget resultWidget = this.getChild(0);
      int centerX = resultWidget.getLeft() + resultWidget.getWidth() / 2;
      int centerY = resultWidget.getTop() + resultWidget.getHeight() / 2;

      graphics.setColor(0xFF00);
      for (int i = 1; i < this.children.size(); i++) {
         Widget ingredientWidget = this.getChild(i);
         int targetX = ingredientWidget.getLeft() + ingredientWidget.getWidth() / 2;
         int targetY = ingredientWidget.getTop() + ingredientWidget.getHeight() / 2;
         graphics.drawLine(centerX, centerY, targetX, targetY);
      }

      // Running this after the lines means the inherited drawing happens after them.
      super.layoutContent(graphics, screen);
   }

   @Override
   public final void placeItem(Widget widget, int event) {
      if (event == 2) {
         // The cast relies on every widget that reports here being a TargetWidget, since the
         // constructor sets this panel as listener only on the slot cells.
         TargetWidget slotWidget = (TargetWidget)widget;
         host.owner.addChild(new ItemInfoPopup(slotWidget.getTarget()));
      }
   }
}
