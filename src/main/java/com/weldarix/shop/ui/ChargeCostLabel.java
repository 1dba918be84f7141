/*
 * Text source for a refreshing label: each time text is requested it reads the dialog slots' count
 * at index 1 and formats it with digit grouping.
 */
package com.weldarix.shop.ui;

import com.weldarix.render.theme.TextFormat;
import com.weldarix.ui.widget.TextSource;
import com.weldarix.c.game.GameState;

final class ChargeCostLabel implements TextSource {
    final SellPanel sellPanel;

    ChargeCostLabel(SellPanel sellPanel) {
        this.sellPanel = sellPanel;
    }

    @Override
    public final String getText() {
        return TextFormat.formatGrouped(GameState.INSTANCE.getDialogs().getCount(1));
    }
}
