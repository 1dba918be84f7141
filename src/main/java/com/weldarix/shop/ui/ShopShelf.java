/*
 * Holds ShelfItem rows in a flow layout and tracks one selected row. The usual child-editing calls
 * throw, so rows enter only through addItem and leave only through reset, which also clears the
 * selection. select unfocuses the previous row, focuses the new one and notifies the listener.
 * beforeLayout gives every child an equal column width.
 */
package com.weldarix.shop.ui;

import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.FlowAlgorithm;
import com.weldarix.layout.algorithm.LayoutAlgorithm;

public final class ShopShelf extends WidgetContainer {
   private int columns;
   public int selectedIndex = -1;
   public PositionCallback listener;

   public ShopShelf(Style theme, int columns) {
      this(theme, new FlowAlgorithm());
      this.setFooterLayout(com.weldarix.render.theme.Theme.INSTANCE.hintTextStyle);
      // A column count of 0 or less leaves child widths to the flow layout.
      this.columns = columns;
   }

   private ShopShelf(Style theme, LayoutAlgorithm layout) {
      super(theme);
      this.setLayoutManager(layout);
   }

   @Override
   public final void clearChildren() {
      throw new IllegalArgumentException("Shelf NOT allow the operation");
   }

   @Override
   public final void addChild(Widget child) {
      throw new IllegalArgumentException("Shelf NOT allow the operation");
   }

   public final void addItem(ShelfItem item) {
      super.addChild(item);
   }

   @Override
   public final void insertChild(Widget child) {
      throw new IllegalArgumentException("Shelf NOT allow the operation");
   }

   @Override
   public final void removeChild(Widget child) {
      throw new IllegalArgumentException("Shelf NOT allow the operation");
   }

   @Override
   public final void removeChildAt(int index) {
      throw new IllegalArgumentException("Shelf NOT allow the operation");
   }

   @Override
   public final Widget findChildAt(int x, int y) {
      return null;
   }

   public final ShelfItem getItem(int index) {
      return (ShelfItem)super.getChild(index);
   }

   final void select(int index, int action) {
      // The previous row is unfocused even with no listener set. Focusing and notifying happen
      // only when a listener exists, and select(-1, a) clears the selection without notifying.
      if(this.selectedIndex != index && this.selectedIndex >= 0) {
         this.getItem(this.selectedIndex).unfocus();
      }

      this.selectedIndex = index;
      if(index >= 0 && this.listener != null) {
         this.getItem(index).focus();
         this.listener.placeItem(this, action);
      }

   }

   @Override
   protected final void beforeLayout() {
      if(this.columns > 0) {
         // This is integer division, so an inner width of 250 across 3 columns gives 83 px each,
         // with 1 px left over.
         int columnWidth = this.getInnerWidth() / this.columns;

         for(int index = 0; index < this.children.size(); ++index) {
            this.getChild(index).setWidth(columnWidth);
         }
      }

   }

   public final void reset() {
      super.clearChildren();
      this.selectedIndex = -1;
   }
}
