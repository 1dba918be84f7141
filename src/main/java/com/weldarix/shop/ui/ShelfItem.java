/*
 * Base for rows held in a ShopShelf. A press or drag finds this row's index among its parent's
 * children and calls the shelf's select with action 1 or 2. The row never scrolls and returns null
 * from findChildAt. Focus changes are passed on to its first child.
 */
package com.weldarix.shop.ui;

import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;

public abstract class ShelfItem extends WidgetContainer {
   public ShelfItem(Style theme) {
      super(theme);
   }

   @Override
   public final boolean hitTest(int x, int y) {
      for(int index = 0; index < this.parent.children.size(); ++index) {
         if(this == this.parent.getChild(index)) {
            ((ShopShelf)this.parent).select(index, 1);
            break;
         }
      }

      return true;
   }

   @Override
   public final boolean isScrollableX() {
      return false;
   }

   @Override
   public final boolean onPointerDragged(int x, int y) {
      for(int index = 0; index < this.parent.children.size(); ++index) {
         if(this == this.parent.getChild(index)) {
            ((ShopShelf)this.parent).select(index, 2);
            break;
         }
      }

      return true;
   }

   @Override
   public final Widget findChildAt(int x, int y) {
      return null;
   }

   @Override
   public final void focus() {
      super.focus();
      this.getChild(0).focus();
   }

   @Override
   public final void unfocus() {
      super.unfocus();
      this.getChild(0).unfocus();
   }

   @Override
   public final boolean isScrollableY() {
      return false;
   }
}
