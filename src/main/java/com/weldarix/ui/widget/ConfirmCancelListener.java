/*
 * Button listener for ConfirmCancelDialog's input panel. On confirm it copies the panel text into
 * the owner and notifies the owner's callback. On any button it shows the page stored at
 * construction.
 */
package com.weldarix.ui.widget;

import app.ui.ButtonItem;
import app.ui.ItemListener;
import app.ui.Page;
import app.ui.ViewSwitcher;

final class ConfirmCancelListener implements ItemListener {
   final ConfirmCancelDialog owner;
   final ViewSwitcher manager;
   final Page node;

   ConfirmCancelListener(ConfirmCancelDialog owner, ViewSwitcher manager, Page node) {
      this.owner = owner;
      this.manager = manager;
      this.node = node;
   }

   public final void onItemClick(ButtonItem item, Page page) {
      // Value 4 is the confirm button added by ConfirmCancelDialog; any other value discards the
      // edit.
      if(item.value == 4) {
         this.owner.setText(this.owner.dialog.getText());
         if(this.owner.callback != null) {
            this.owner.callback.placeItem(this.owner, 4);
         }
      }

      // Runs for both confirm and cancel, returning to the page saved when the dialog was built.
      this.manager.showPage(this.node);
   }
}
