/*
 * A text view whose value is edited on a separate page. Each tap pushes a TextInputPanel preloaded
 * with the current text and offering confirm and cancel buttons. ConfirmCancelListener copies the
 * result back, notifies callback and restores the page.
 */
package com.weldarix.ui.widget;

import app.ui.ButtonItem;
import app.ui.Page;
import app.ui.TextInputPanel;
import app.ui.ViewSwitcher;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget2;

public final class ConfirmCancelDialog extends RichTextView {
   /**
    * Notified with action 4 after a confirmed edit; it may be null.
    */
   public PositionCallback callback;
   TextInputPanel dialog = null;

   public ConfirmCancelDialog(Style theme, String title, String text, int maxSize) {
      super(theme, com.weldarix.render.theme.Theme.INSTANCE.hintTextStyle, text);
      this.dialog = new TextInputPanel(title, text, maxSize);
      // The button values 4 and 3 are what ConfirmCancelListener tests; only 4 counts as confirm.
      this.dialog.addItem(new ButtonItem("确定", 4, 1));
      this.dialog.addItem(new ButtonItem("取消", 3, 1));
      this.dialog.setText(text);
      ViewSwitcher manager = Widget2.getRootView().getManager();
      // The page to return to is captured once, at construction, not at each tap.
      Page previous = manager.page;
      this.dialog.setListener(new ConfirmCancelListener(this, manager, previous));
   }

   public final boolean hitTest(int x, int y) {
      // The panel is refreshed from this view's text on every tap, so the editor always opens with
      // the current value.
      this.dialog.setText(this.getText());
      Widget2.getRootView().getManager().showPage(this.dialog);
      return super.hitTest(x, y);
   }
}
