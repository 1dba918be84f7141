/*
 * Used as the cancel button of MailScreen's accept dialog for a flagged mail. It only closes the
 * host's top screen, so nothing is sent for that mail.
 */
package com.weldarix.assistant.menu;

import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Widget;

final class CloseListener implements PositionCallback {

    final MailScreen owner;

    CloseListener(MailScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void placeItem(Widget widget, int id) {
        owner.host.closeTopScreen();
    }

}
