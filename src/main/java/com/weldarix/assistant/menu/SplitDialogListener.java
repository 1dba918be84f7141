/*
 * Handles the buttons of the split form built by BagWindow. On confirm it parses the entered count
 * and, when the count lies strictly between 0 and the selected stack's size, sends a split request
 * with the selected index; otherwise it opens an error dialog. Every click, confirm or not, then
 * shows the page that was captured before the form opened.
 */
package com.weldarix.assistant.menu;

import app.ui.ButtonItem;
import app.ui.ItemListener;
import app.ui.Page;
import app.ui.TextInputItem;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.item.Slot;
import com.weldarix.media.ui.Widget2;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.ui.widget.ConfirmDialog;

final class SplitDialogListener implements ItemListener {
    final BagWindow owner;
    final ButtonItem confirmButton;
    final TextInputItem countField;
    final Page dialogHandle;

    SplitDialogListener(BagWindow window, ButtonItem ok, TextInputItem input, Page dialog) {
        this.owner = window;
        this.confirmButton = ok;
        this.countField = input;
        this.dialogHandle = dialog;
    }

    @Override
    public final void onItemClick(ButtonItem item, Page dialog) {
        if (item == this.confirmButton) {
            int count = ByteUtils.parseIntOrZero(this.countField.getText());
            Slot slot = this.owner.itemList.getSelectedItem();
            // For a stack of 5, counts 1 to 4 are sent, while 0, 5 or more, or text that parses to
            // 0 get the error dialog.
            if (count > 0 && count < slot.count) {
                this.owner.game.getHost().sendPacket(
                        PacketCodec.encodeRequest0x38(this.owner.itemList.selectedIndex, count), false);
            } else {
                this.owner.game.addChild(new ConfirmDialog(this.owner.game,
                        StringReplacer.fillPlaceholder("请输入有效${0}值", "数量")));
            }
        }
        Widget2.getRootView().getManager().showPage(this.dialogHandle);
    }
}
