/*
 * Position callback that dismisses the MultiButtonDialog it was built with each time placeItem is
 * called. The owning GameController2 is stored, but placeItem uses neither it nor its own two
 * arguments.
 */
package com.weldarix.game.ui;

import com.weldarix.ui.widget.MultiButtonDialog;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class ZoomListener implements PositionCallback {
    final MultiButtonDialog refresher;
    final GameController2 owner;

    ZoomListener(GameController2 gameController2, MultiButtonDialog multipleChoiceDialog) {
        this.owner = gameController2;
        this.refresher = multipleChoiceDialog;
    }

    @Override // com.weldarix.layout.position.PositionCallback
    public final void placeItem(Widget widget, int i) {
        this.refresher.dismiss();
    }
}
