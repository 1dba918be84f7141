/*
 * An input field with a separate tap zone at its right edge. Taps left of the last padding strip
 * open the editor through InputField.hitTest. Taps in the strip go to listener2 with action 1 and
 * are reported as handled even when listener2 is null.
 */
package com.weldarix.ui.widget;

import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Style;

public final class ListEntryButton extends InputField {
   public PositionCallback listener2;

   public ListEntryButton(Style theme, String hint, String text, int alignment) {
      super(theme, hint, text, alignment, 0);
   }

   public final boolean hitTest(int x, int y) {
      boolean handled = true;
      if(x < this.getWidth() - this.getPadding(2)) {
         handled = super.hitTest(x, y);
      } else if(this.listener2 != null) {
         this.listener2.placeItem(this, 1);
      }

      return handled;
   }
}
