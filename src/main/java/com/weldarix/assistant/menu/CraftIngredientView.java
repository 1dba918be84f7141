/*
 * Draws one recipe ingredient as a cell showing the article and a held/needed count, where held is
 * how many of that article the player carries right now. The count is read on every layoutContent
 * call, so the cell follows the inventory without being notified of changes. A cell whose need is
 * not met gets a dim overlay inset 3 pixels from each edge.
 */
package com.weldarix.assistant.menu;

import app.ui.Graphics;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.device.DeviceInfo;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget2;
import com.weldarix.item.Slot;
import com.weldarix.c.game.GameState;

final class CraftIngredientView extends TargetWidget {

    final CraftDialog owner;

    private CraftIngredientView(CraftDialog dialog, Style style, Slot slot, ItemSlotView renderer) {
        super(style, slot, renderer);
        owner = dialog;
    }

    @Override
    protected final void layoutContent(Graphics g, Widget2 parent) {
        // The held count comes from the player's stepPath each time the cell is drawn.
        int held = GameState.INSTANCE.getPlayer().stepPath.countArticle(target.articleId);
        // Draws centred in the cell with text such as 2/5 for 2 held of 5 needed, and passes
        // whether focusState is 1.
        renderer.drawCell(
                g,
                target.getArticle(),
                held + "/" + (int) target.count,
                getWidth() >> 1,
                getHeight() >> 1,
                focusState == 1
        );
        if (held < target.count) {
            // Dim ingredients the player does not hold enough of
            DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, 3, 3, getWidth() - 6, getHeight() - 6);
        }
    }

    /**
     * Package-level constructor used to build cells; it passes every argument except marker to the
     * private constructor.
     */
    CraftIngredientView(CraftDialog dialog, Style style, Slot slot, ItemSlotView renderer, byte marker) {
        this(dialog, style, slot, renderer);
    }
}
