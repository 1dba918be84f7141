/*
 * Shop row for a resource cost on a five-column grid: an item cell spanning two columns and two
 * rows, built from a new Slot filled with the cost's article id and count, then a quality-coloured
 * description and a green label showing cost.limit with a currency icon. The cell is visible only
 * when the player's silver reaches cost.flagBits.
 */
package com.weldarix.shop.ui;

import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.resource.IconCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.item.Slot;
import com.weldarix.pathing.ResourceCost;
import com.weldarix.c.game.GameState;

public final class ItemStockPanel extends ShelfItem {

    public ItemStockPanel(ResourceCost cost, ItemSlotView cellView) {
        super(Theme.INSTANCE.pairStyleB);
        setLayoutManager(new GridAlgorithm(5));
        // A new Slot holds the cost's article and count, so the cell and description describe the
        // cost's item rather than an inventory slot.
        Slot m = new Slot();
        m.articleId = cost.maxRange;
        m.count = cost.level;
        TargetWidget w1 = new TargetWidget(Theme.INSTANCE.okButtonStyle,
                m, cellView);
        // With 50 silver against flagBits 80 the cell is set not visible; with 80 or more it is
        // visible.
        w1.setVisible(GameState.INSTANCE.getPlayer().getSilver() >= cost.flagBits);
        CellParams b1 = new CellParams();
        // The cell takes 2 of the 5 columns, leaving 3 for each text label.
        b1.colSpan = 2;
        b1.rowSpan = 2;
        w1.setSkin(b1);
        addChild(w1);

        Label g2 = new Label(Theme.INSTANCE.styleWithColor(TooltipText.qualityColor(m)),
                TooltipText.describeStack(m));
        CellParams b2 = new CellParams();
        b2.colSpan = 3;
        b2.horizontalAlign = 3;
        b2.verticalAlign = 3;
        g2.setSkin(b2);
        addChild(g2);

        TextFont f1 = Theme.INSTANCE.defaultPadding.copy();
        f1.setColor(0x00ff00);
        Style o1 = new Style(new Transform[] {
                new ImageDrawable(IconCache.INSTANCE.getUubIcon(5))
        }, new TextFont[] {
                f1
        });
        // cost.limit is shown as plain decimal, not through the grouped formatter.
        Label g3 = new Label(o1, Integer.toString(cost.limit));
        CellParams b3 = new CellParams();
        b3.colSpan = 3;
        b3.horizontalAlign = 3;
        b3.verticalAlign = 3;
        g3.setSkin(b3);
        addChild(g3);
    }

}
