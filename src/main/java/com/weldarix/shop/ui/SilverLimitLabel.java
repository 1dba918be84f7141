/*
 * Text source for the coin panel's bit-3 silver entry: it returns the player's silver, grouped,
 * recomputed on each call.
 */
package com.weldarix.shop.ui;

import com.weldarix.render.theme.TextFormat;
import com.weldarix.ui.widget.TextSource;
import com.weldarix.c.game.GameState;

final class SilverLimitLabel implements TextSource {
    final CoinPanel coinPanel;

    SilverLimitLabel(CoinPanel coinPanel) {
        this.coinPanel = coinPanel;
    }

    @Override
    public final String getText() {
        return TextFormat.formatGrouped(GameState.INSTANCE.getPlayer().getSilver());
    }
}
