/*
 * Used as the cancel button of MailScreen's delete dialog. It only asks the owner's host to close
 * its top screen and leaves the mail store and lists untouched.
 */
package com.weldarix.assistant.menu;

import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Widget;

final class CancelDeleteListener implements PositionCallback {

    final MailScreen owner;

    CancelDeleteListener(MailScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void placeItem(Widget widget, int id) {
        owner.host.closeTopScreen();
    }

}
