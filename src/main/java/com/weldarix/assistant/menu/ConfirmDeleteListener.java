/*
 * Confirm handler of MailScreen's delete dialog. It closes the dialog, removes the store entries
 * keyed by the selected sender's address, saves the store, and then empties the message list,
 * drops the sender row and hides the delete and reply buttons.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.mail.MailHeader;
import com.weldarix.c.mail.MailStore;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.Widget;

final class ConfirmDeleteListener implements PositionCallback {

    final MailScreen owner;

    ConfirmDeleteListener(MailScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void placeItem(Widget widget, int id) {
        owner.host.closeTopScreen();
        // This relies on inboxList.selectedIndex still pointing at the sender picked before the
        // dialog opened. The row is read for its header here and removed only at the end, after
        // the store has been updated.
        TableRow row = owner.inboxList.getRow(owner.inboxList.selectedIndex);
        MailHeader header = (MailHeader) row.getTag();
        MailStore.INSTANCE.remove(header.address);
        MailStore.INSTANCE.save();
        owner.mailList.clearRows();
        owner.inboxList.removeRow(owner.inboxList.selectedIndex);
        owner.deleteButton.setVisible(false);
        owner.replyButton.setVisible(false);
    }

}
