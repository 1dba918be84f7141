/*
 * Sets the controller's state to 0 when a dialog button is clicked, whichever button it was.
 */
package com.weldarix.game.ui;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    final GameController2 controller;

    DialogOkListener(GameController2 controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.controller.setState(0);
    }
}
