/*
 * Accept handler for a flagged, unexpired mail in MailScreen. It sends a two-int request built
 * from the captured mail's flags and accountId, and then closes the host's top screen.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.mail.MailItem;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Widget;
import com.weldarix.net.connection.PacketCodec;

final class DeleteConfirmListener implements PositionCallback {

    final MailScreen owner;
    final MailItem message;

    DeleteConfirmListener(MailScreen owner, MailItem message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void placeItem(Widget widget, int id) {
        // The request is sent before the dialog closes. It passes false as the second argument,
        // whereas the mail-sending screens pass true.
        owner.host.getHost().sendPacket(
                PacketCodec.encodeTwoIntRequest(message.flags, message.accountId),
                false);
        owner.host.closeTopScreen();
    }

}
