/*
 * A label whose text is edited on a separate page. A tap on a visible field opens a list page with
 * a text input and confirm and cancel buttons. InputFieldListener then writes the result into
 * text, notifies listener and returns to the page that was showing. getDisplayText decides what
 * the label shows.
 */
package com.weldarix.ui.widget;

import app.ui.ButtonItem;
import app.ui.ListContainer;
import app.ui.Page;
import app.ui.TextInputItem;
import app.ui.ViewSwitcher;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.LabelBase;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget2;

public class InputField extends LabelBase {
   /**
    * Shown when the text is null or empty, and also passed to the editor as its prompt.
    */
   private String hint;
   protected PositionCallback listener;

   public InputField(Style theme, String hint, String text, int alignment, int style) {
      super(theme, text, alignment, style);
      this.hint = hint;
   }

   public final void setListener(PositionCallback listener) {
      this.listener = listener;
   }

   /**
    * The page to return to is captured at tap time. Taps are always consumed, even when the field
    * is hidden and nothing opens.
    */
   public boolean hitTest(int x, int y) {
      if(super.visible) {
         ViewSwitcher manager = Widget2.getRootView().getManager();
         Page previous = manager.page;
         ListContainer box = new ListContainer("");
         TextInputItem input = new TextInputItem(this.hint, super.text, super.alignment, super.style);
         box.addItem(input);
         // The confirm button's value 4 and the cancel button's value 3 are what
         // InputFieldListener checks.
         box.addItem(new ButtonItem("确定", 4, 1));
         box.addItem(new ButtonItem("取消", 3, 1));
         box.setListener(new InputFieldListener(this, input, box, manager, previous));
         manager.showPage(box);
      }

      return true;
   }

   protected final String getDisplayText() {
      String display;
      // Null or empty text shows the hint. Style 65536 shows nine asterisks whatever the text
      // length.
      if(super.text != null && !"".equals(super.text)) {
         if(super.style == 65536) {
            display = "*********";
         } else {
            display = super.text;
         }
      } else {
         display = this.hint;
      }

      return display;
   }
}
