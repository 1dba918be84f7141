/*
 * A centred dialog with a message above a row of buttons, all set to the widest button's width.
 * The body uses a grid with one column per button, and the message spans every column. The
 * single-button constructor wraps its button in a one-element array.
 */
package com.weldarix.ui.widget;

import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;

public class MultiButtonDialog extends BaseDialog {
   protected MediaItem[] buttons;

   public MultiButtonDialog(String title, String message, MediaItem button, int width, int height) {
      this(title, message, new MediaItem[]{button}, width, height);
   }

   public MultiButtonDialog(String title, String message, MediaItem[] buttons, int width, int height) {
      super(title, width, height);
      // Set through super, unlike ConfirmDialog, where only one of its two constructors sets it.
      super.partial = false;
      this.buttons = buttons;
      this.setCenter(getRootView().getMaxHeight() >> 1, getRootView().getMaxWidth() >> 1);
      WidgetContainer body = this.getBody();
      body.setLayoutManager(new GridAlgorithm(buttons.length));
      RichTextView textView = new RichTextView(Theme.INSTANCE.plainStyle, com.weldarix.render.theme.Theme.INSTANCE.hintTextStyle, message);
      CellParams params = new CellParams();
      params.colSpan = buttons.length;
      // Dialogs taller than half the screen's max width give the message three grid rows instead
      // of the default.
      if(height > getRootView().getMaxWidth() / 2) {
         params.rowSpan = 3;
      }

      params.horizontalAlign = 3;
      params.verticalAlign = 3;
      textView.setSkin(params);
      body.addChild(textView);
      int maxWidth = 0;

      int index;
      for(index = 0; index < buttons.length; ++index) {
         // The buttons follow the message in the grid, so with colSpan equal to the button count
         // they fill the next row. For example, widths of 40 and 56 make both buttons 56 wide.
         body.addChild(buttons[index]);
         if(buttons[index].getWidth() > maxWidth) {
            maxWidth = buttons[index].getWidth();
         }
      }

      for(index = 0; index < buttons.length; ++index) {
         buttons[index].setWidth(maxWidth);
      }

   }
}
