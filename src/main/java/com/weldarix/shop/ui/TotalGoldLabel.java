/*
 * Text source for CoinPanel's bit-0 entry, shown without the bit-1 and bit-3 entries: it returns
 * the player's gold, grouped, on each call.
 */
package com.weldarix.shop.ui;

import com.weldarix.render.theme.TextFormat;
import com.weldarix.ui.widget.TextSource;
import com.weldarix.c.game.GameState;

final class TotalGoldLabel implements TextSource {
    final CoinPanel coinPanel;

    TotalGoldLabel(CoinPanel coinPanel) {
        this.coinPanel = coinPanel;
    }

    @Override
    public final String getText() {
        return TextFormat.formatGrouped(GameState.INSTANCE.getPlayer().getGold());
    }
}
