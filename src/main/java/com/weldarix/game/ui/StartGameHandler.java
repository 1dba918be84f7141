/*
 * Start-game button callback for the email-binding notice: it closes the top screen, then resends
 * the user-name request so the login flow goes on.
 */
package com.weldarix.game.ui;

import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class StartGameHandler implements PositionCallback
{
    final AccountPanel panel;

    StartGameHandler(AccountPanel p)
    {
        panel = p;
    }

    @Override
    public final void placeItem(Widget widget, int arg)
    {
       panel.closeTopScreen();
       panel.view.sendPacket(AccountPanel.createOfferPayload(), true);
    }
}
