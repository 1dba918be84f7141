/*
 * Completes the edit started by InputField.hitTest. On confirm it trims the input, reduces numeric
 * input to a whole number, stores the text and notifies the field's listener. On any button it
 * clears the page and returns to the stored one.
 */
package com.weldarix.ui.widget;

import app.ui.ButtonItem;
import app.ui.ItemListener;
import app.ui.ListContainer;
import app.ui.Page;
import app.ui.TextInputItem;
import app.ui.ViewSwitcher;

final class InputFieldListener implements ItemListener {
   final InputField field;
   final TextInputItem input;
   final ListContainer box;
   final ViewSwitcher manager;
   final Page node;

   InputFieldListener(InputField field, TextInputItem input, ListContainer box, ViewSwitcher manager, Page node) {
      this.field = field;
      this.input = input;
      this.box = box;
      this.manager = manager;
      this.node = node;
   }

   public final void onItemClick(ButtonItem item, Page page) {
      if(item.value == 4) {
         // The text is always trimmed, so input that is only spaces becomes the empty string.
         String value = this.input.getText().trim();
         // Numeric fields keep only the non-negative integer part.
         if(this.field.style == 2 && !"".equals(value)) {
            // 45 is the character '-'. Examples: "-5" becomes "0", ".5" becomes "0", "12.7"
            // becomes "12", and "abc" is left as it is.
            if(value.charAt(0) == 45) {
               value = "0";
            } else {
               int dotIndex = value.indexOf('.');
               if(dotIndex != -1) {
                  if(dotIndex == 0) {
                     value = "0";
                  } else {
                     value = value.substring(0, dotIndex);
                  }
               }
            }
         }

         this.field.text = value;
         if(this.field.listener != null) {
            // The listener is told with action 4, the confirm value, after text is already
            // updated.
            this.field.listener.placeItem(this.field, 4);
         }
      }

      // The box is cleared before the previous page is shown again; cancel does this too.
      this.box.clear();
      this.manager.showPage(this.node);
   }
}
