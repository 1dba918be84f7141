/*
 * Closes the controller's top screen whenever this position callback fires, ignoring the widget
 * and value it is given.
 */
package com.weldarix.game.ui;

import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class ConfirmListenerR implements PositionCallback {
    final GameController2 controller;

    ConfirmListenerR(GameController2 controller) {
        this.controller = controller;
    }

    @Override
    public final void placeItem(Widget target, int v) {
        this.controller.closeTopScreen();
    }
}
