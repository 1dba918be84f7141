/*
 * Button callback that only closes the account panel's top screen; it is used by the
 * password-recovery notice.
 */
package com.weldarix.game.ui;

import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class ConfirmHandler implements PositionCallback {
    final AccountPanel panel;

    ConfirmHandler(AccountPanel p) {
        panel = p;
    }

    @Override
    public final void placeItem(Widget widget, int arg) {
        panel.closeTopScreen();
    }

}
