/*
 * Text source for the coin panel's bit-1 entry: it returns the player's current silver, formatted
 * with grouping, on each call.
 */
package com.weldarix.shop.ui;

import com.weldarix.render.theme.TextFormat;
import com.weldarix.ui.widget.TextSource;
import com.weldarix.c.game.GameState;

final class SilverLabel implements TextSource {
    final CoinPanel coinPanel;

    SilverLabel(CoinPanel coinPanel) {
        this.coinPanel = coinPanel;
    }

    @Override
    public final String getText() {
        return TextFormat.formatGrouped(GameState.INSTANCE.getPlayer().getSilver());
    }
}
