/*
 * Button callback that closes the account panel's top screen; the panel uses it in its reply for
 * an already-bound email address.
 */
package com.weldarix.game.ui;

import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class RefreshHandler implements PositionCallback {

    final AccountPanel panel;

    RefreshHandler(AccountPanel p) {
        panel = p;
    }

    @Override
    public final void placeItem(Widget widget, int arg) {
        panel.closeTopScreen();
    }

}
