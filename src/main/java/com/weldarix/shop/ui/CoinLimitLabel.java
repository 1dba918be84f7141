/*
 * Text source for the coin panel's bit-2 entry: it returns the player's current silver, grouped,
 * read again on each call.
 */
package com.weldarix.shop.ui;

import com.weldarix.render.theme.TextFormat;
import com.weldarix.ui.widget.TextSource;
import com.weldarix.c.game.GameState;

final class CoinLimitLabel implements TextSource {
    final CoinPanel coinPanel;

    CoinLimitLabel(CoinPanel coinPanel) {
        this.coinPanel = coinPanel;
    }

    @Override
    public final String getText() {
        return TextFormat.formatGrouped(GameState.INSTANCE.getPlayer().getSilver());
    }
}
