/*
 * Shop row for a task on a three-column grid: a clickable item cell spanning two rows, a
 * refreshing name label coloured by item quality, and a yellow reward label whose icon is chosen
 * by task.flag. The cell receives no position callback from this constructor.
 */
package com.weldarix.shop.ui;

import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.ui.widget.RefreshingIcon;
import com.weldarix.resource.IconCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.client.lookup.Task;

public final class ShopItemRow extends ShelfItem {

    public ShopItemRow(Style theme, Task task, ItemSlotView cellView) {
        super(theme);

        // The cell takes one column and two rows; each label spans the other two columns.
        setLayoutManager(new GridAlgorithm(3));
        ClickableItemCell p1 = new ClickableItemCell(Theme.INSTANCE.okButtonStyle,
                task, cellView);
        CellParams b1 = new CellParams();
        b1.rowSpan = 2;
        p1.setSkin(b1);
        addChild(p1);

        // The name is re-read through ShopItemRowLabel on each refresh, while the reward text
        // below is fixed at construction.
        RefreshingIcon j1 = new RefreshingIcon(Theme.INSTANCE.styleWithColor(
                TooltipText.qualityColor(task)), new ShopItemRowLabel(this, task));
        CellParams b2 = new CellParams();
        b2.colSpan = 2;
        b2.horizontalAlign = 3;
        b2.verticalAlign = 3;
        j1.setSkin(b2);
        addChild(j1);

        TextFont f1 = Theme.INSTANCE.defaultPadding.copy();
        f1.setColor(0xffff00);
        // The reward is formatted once, with grouping.
        Label g1 = new Label(new Style(new Transform[] {
                new ImageDrawable(IconCache.INSTANCE.getUubIcon(task.flag))
        }, new TextFont[] {
                f1
        }), TextFormat.formatGrouped(task.reward));
        CellParams b3 = new CellParams();
        b3.colSpan = 2;
        b3.horizontalAlign = 3;
        b3.verticalAlign = 3;
        g1.setSkin(b3);
        addChild(g1);
    }
}
