/*
 * Button callback for the offline notice's exit button; it stops the host's main loop through the
 * panel's view.
 */
package com.weldarix.game.ui;

import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class ExitRetryHandler implements PositionCallback {
    final AccountPanel panel;

    ExitRetryHandler(AccountPanel p) {
        panel = p;
    }

    @Override
    public final void placeItem(Widget widget, int arg) {
        panel.view.stopLoop();
    }
}
