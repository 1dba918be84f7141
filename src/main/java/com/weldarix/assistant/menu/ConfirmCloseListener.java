/*
 * Closes the top screen of the realm screen's host whenever its callback fires, whatever widget or
 * status it receives.
 */
package com.weldarix.assistant.menu;

import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class ConfirmCloseListener implements PositionCallback {
    final RealmUpgradeScreen screen;

    ConfirmCloseListener(RealmUpgradeScreen realm) {
        this.screen = realm;
    }

    @Override
    public final void placeItem(Widget src, int status) {
        this.screen.host.closeTopScreen();
    }
}
