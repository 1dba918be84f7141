/*
 * Position callback that closes the owning GameController2's top screen each time placeItem is
 * called, ignoring both the widget and the index passed to it.
 */
package com.weldarix.game.ui;

import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class ReloadListener implements PositionCallback {
    final GameController2 owner;

    ReloadListener(GameController2 gameController2) {
        this.owner = gameController2;
    }

    @Override // com.weldarix.layout.position.PositionCallback
    public final void placeItem(Widget widget, int i) {
        this.owner.closeTopScreen();
    }
}
