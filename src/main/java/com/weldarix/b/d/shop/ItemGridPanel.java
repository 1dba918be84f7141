/*
 * Places one main TargetWidget and eight ingredient TargetWidgets at fixed pixel positions, all
 * reporting to placeItem. Clicking an empty slot opens an ItemBagDialog, using MainSlotFilter for
 * the main slot and SlotFilter for the others. When that dialog reports back, its selected index
 * becomes the slot's tag and its selected item becomes the slot's target. A tag of -1 marks an
 * unused slot; ShopDialog.sendShopRequest reads these tags, so every slot change here is followed
 * by that call.
 */
package com.weldarix.b.d.shop;

import com.weldarix.assistant.menu.ItemBagDialog;
import com.weldarix.item.Slot;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;

/**
 * Panel with a main item slot surrounded by eight ingredient slots, used by ShopDialog.
 */
final class ItemGridPanel extends WidgetContainer implements PositionCallback {

    /**
     * Supplies the player controller that hosts insert dialogs, the type values the filters
     * compare against, and sendShopRequest.
     */
    final ShopDialog owner;
    /**
     * Slot tags hold Integer item indexes, with -1 meaning no item.
     */
    TargetWidget mainSlot;
    TargetWidget[] slots;

    /**
     * Kept so placeItem can tell by reference which insert dialog is reporting.
     */
    private ItemBagDialog mainInsertDialog;
    private ItemBagDialog slotInsertDialog;

    public ItemGridPanel(ShopDialog owner, Style style) {
        super(style);
        this.owner = owner;

        ItemSlotView cellRenderer = new ItemSlotView(5);

        mainSlot = new TargetWidget(Theme.INSTANCE.okButtonStyle, null, cellRenderer);
        mainSlot.listener = this;
        // Tags start at -1 because sendShopRequest casts every tag to Integer and skips negative
        // ones.
        mainSlot.setTag(Integer.valueOf(-1));
        addChild(mainSlot);

        slots = new TargetWidget[8];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new TargetWidget(Theme.INSTANCE.okButtonStyle, null, cellRenderer);
            slots[i].listener = this;
            slots[i].setTag(Integer.valueOf(-1));
            addChild(slots[i]);
        }

        // The main slot sits in the centre, slots 0 to 3 are placed above, right, below and left
        // of it, and slots 4 to 7 are placed at the corners.
        mainSlot.setLeft(130);
        mainSlot.setTop(78);
        slots[0].setLeft(130); slots[0].setTop(16);
        slots[1].setLeft(240); slots[1].setTop(78);
        slots[2].setLeft(130); slots[2].setTop(140);
        slots[3].setLeft(20);  slots[3].setTop(78);
        slots[4].setLeft(68);  slots[4].setTop(21);
        slots[5].setLeft(192); slots[5].setTop(21);
        slots[6].setLeft(192); slots[6].setTop(136);
        slots[7].setLeft(68);  slots[7].setTop(136);
    }

    @Override
    public final void placeItem(Widget source, int eventType) {
        // The main slot is tested first because it is also a TargetWidget and would otherwise be
        // handled as an ingredient.
        if (source == mainSlot) {
            Slot item = mainSlot.getTarget();
            if (item == null || item.isEmpty()) {
                mainInsertDialog = new ItemBagDialog(owner.player, "插入物品", new MainSlotFilter(this), this);
                owner.player.addChild(mainInsertDialog);
            } else if (eventType == 2) {
                mainSlot.setTag(Integer.valueOf(-1));
                mainSlot.setTarget(null);
                owner.sendShopRequest(false);
            }
        } else if (source instanceof TargetWidget) {
            TargetWidget cell = (TargetWidget) source;
            Slot item = cell.getTarget();
            if (item == null || item.isEmpty()) {
                slotInsertDialog = new ItemBagDialog(owner.player, "插入物品", new SlotFilter(this), this);
                // The dialog's tag remembers which cell to fill when the dialog reports back.
                slotInsertDialog.setTag((Object) cell);
                owner.player.addChild(slotInsertDialog);
            } else if (eventType == 2) {
                cell.setTag(Integer.valueOf(-1));
                cell.setTarget(null);
                owner.sendShopRequest(false);
            }
        } else if (source == mainInsertDialog) {
            mainSlot.setTag(new Integer(mainInsertDialog.itemList.selectedIndex));
            mainSlot.setTarget(mainInsertDialog.itemList.getSelectedItem());
            owner.sendShopRequest(false);
        } else if (source == slotInsertDialog) {
            // Restores the cell stored in the dialog's tag when it was opened.
            TargetWidget cell = (TargetWidget) slotInsertDialog.getTag();
            cell.setTag(new Integer(slotInsertDialog.itemList.selectedIndex));
            cell.setTarget(slotInsertDialog.itemList.getSelectedItem());
            owner.sendShopRequest(false);
        }
    }
}
