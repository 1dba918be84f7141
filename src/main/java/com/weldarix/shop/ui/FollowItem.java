/*
 * Builds one shelf row for a followed entry. The first cell is a slot view showing the article
 * that FlagStore maps from id, with count 1 and fixed text. Next comes a name that is re-read
 * through FollowNameSource and colored by item quality, then a status label. The cells share a
 * three-column grid, with the slot view spanning two rows.
 */
package com.weldarix.shop.ui;

import com.weldarix.cache.store.FlagStore;
import com.weldarix.item.Slot;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.ui.widget.RefreshingIcon;

public final class FollowItem extends ShelfItem {
    public FollowItem(Style theme, int id, String text, ItemSlotView itemSlotView) {
        super(theme);
        setLayoutManager(new GridAlgorithm(3));
        Slot slot = new Slot();
        slot.articleId = FlagStore.instance.getId(id);
        slot.count = 1;
        TargetWidget itemWidget = new TextTargetWidget(this, Theme.INSTANCE.okButtonStyle, slot, text, itemSlotView);
        CellParams cellParams = new CellParams();
        cellParams.rowSpan = 2;
        itemWidget.setSkin(cellParams);
        addChild(itemWidget);
        Style sty = Theme.INSTANCE.styleWithColor(TooltipText.qualityColor(slot));
        RefreshingIcon panelItem = new RefreshingIcon(sty, new FollowNameSource(this, slot));
        CellParams cellParams2 = new CellParams();
        cellParams2.colSpan = 2;
        cellParams2.horizontalAlign = 3;
        cellParams2.verticalAlign = 3;
        panelItem.setSkin(cellParams2);
        addChild(panelItem);
        Style sty2;
        String str2;
        // hasRecord is checked before isSet, so an entry with a record shows the first status text
        // even if its flag is set; with neither, the label is empty but still takes its cell.
        if (FlagStore.instance.hasRecord(id)) {
            sty2 = Theme.INSTANCE.styleWithColor(16776960);
            str2 = "挂单中";
        } else {
            sty2 = Theme.INSTANCE.styleWithColor(65535);
            str2 = FlagStore.instance.isSet(id) ? "关注中" : "";
        }
        Label label = new Label(sty2, str2);
        CellParams cellParams3 = new CellParams();
        cellParams3.colSpan = 2;
        cellParams3.horizontalAlign = 3;
        cellParams3.verticalAlign = 3;
        label.setSkin(cellParams3);
        addChild(label);
    }
}
