/*
 * A container cell that draws one Action centred through a shared ItemRenderer and draws nothing
 * while the action is null. Presses go to an optional PositionCallback as action 1 and drags as
 * action 2.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import com.weldarix.c.action.Action;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;

public final class ItemSlot extends WidgetContainer {
   private Action item;
   protected ItemRenderer renderer;
   protected PositionCallback listener;

   public ItemSlot(Style theme, Action item, ItemRenderer renderer) {
      super(theme);
      this.item = item;
      this.renderer = renderer;
   }

   @Override
   public final void layoutContent(Graphics g, Widget2 root) {
      if(this.item != null) {
         this.renderer.render(g, this.item, this.getWidth() >> 1, this.getHeight() >> 1);
      }

   }

   /**
    * Returns true with or without a listener; the drag handler below does the same.
    */
   @Override
   public final boolean hitTest(int x, int y) {
      if(this.listener != null) {
         this.listener.placeItem(this, 1);
      }

      return true;
   }

   @Override
   public final boolean onPointerDragged(int x, int y) {
      if(this.listener != null) {
         this.listener.placeItem(this, 2);
      }

      return true;
   }
}
