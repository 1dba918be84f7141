/*
 * Lays out the player's equipment slots around a character info panel and turns slot events into
 * selection or unequip requests. The constructor creates one TargetWidget per inventory slot, each
 * with a style built from two sprite images and with this panel as listener. It places the slots
 * in a four-column grid: a left column, a two-column middle area with two slots and the info
 * panel, and a right column. placeItem selects a slot or sends an unequip request. selectSlot
 * keeps the selected index in step with the owning screen's equipment list and view button.
 */
package com.weldarix.assistant.menu;

import com.weldarix.render.theme.Theme;
import com.weldarix.shop.ui.EntityInfoPanel;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.resource.ImageCache;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.RotatedIconDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.c.game.GameState;
import com.weldarix.item.Backpack;
import com.weldarix.item.Inventory;
import com.weldarix.game.unit.Unit;

import java.util.Arrays;

/**
 * 佩戴装备面板：按网格排列各装备槽和人物信息，可选中装备槽或将装备卸下到背包。
 */
final class EquipPanel extends WidgetContainer implements PositionCallback {
    /** 所属 EquipmentScreen */
    final EquipmentScreen owner;
    /** 装备槽位控件 */
    TargetWidget[] slots;
    /** 当前选中的装备槽索引 */
    int selected = -1;

    public EquipPanel(EquipmentScreen owner) {
        super(Theme.INSTANCE.loadingStyle);
        this.owner = owner;
        Unit unit = GameState.INSTANCE.getPlayer();
        Inventory inv = unit.stats;
        slots = new TargetWidget[inv.slots.length];
        ItemSlotView cell = new ItemSlotView(4);

        // Both sprite tables are sized to the slot count, but only indexes 0 to 7 are filled. With
        // fewer than eight slots these assignments go out of bounds. Any slot past 7 keeps a table
        // value of 0 and is not added to the layout.
        int[] spriteJets = new int[slots.length];
        spriteJets[0] = 177;
        spriteJets[1] = 24;
        spriteJets[2] = 110;
        spriteJets[3] = 107;
        spriteJets[4] = 68;
        spriteJets[5] = 172;
        spriteJets[6] = 299;
        spriteJets[7] = 92;
        int[] spriteClothes = new int[slots.length];
        spriteClothes[0] = 270;
        spriteClothes[1] = 105;
        spriteClothes[2] = 285;
        spriteClothes[3] = 233;
        spriteClothes[4] = 163;
        spriteClothes[5] = 11;
        spriteClothes[6] = 265;
        spriteClothes[7] = 179;

        for (int i = 0; i < slots.length; i++) {
            RotatedIconDrawable selectedLayer = new RotatedIconDrawable(ImageCache.INSTANCE.getJet(spriteJets[i], false));
            RotatedIconDrawable focusLayer = new RotatedIconDrawable(ImageCache.INSTANCE.getJet(spriteClothes[i], false));
            TextFont borderLayer = Theme.INSTANCE.defaultPadding;
            // The first and third states share the image from the first table, and the middle
            // state uses the second table's image. All three states use the same padding font.
            com.weldarix.media.ui.Style mediaTheme = new com.weldarix.media.ui.Style(
                    new Transform[] { selectedLayer, focusLayer, selectedLayer },
                    new TextFont[] { borderLayer, borderLayer, borderLayer });
            slots[i] = new TargetWidget(mediaTheme, inv.slots[i], cell);
            slots[i].listener = this;
        }

        // 外层为4列网格
        setLayoutManager(new GridAlgorithm(4));

        // 左侧一列：槽位 0、1、2
        WidgetContainer weaponCol = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        addChild(weaponCol);
        weaponCol.setLayoutManager(new LinearAlgorithm(1));
        weaponCol.addChild(slots[0]);
        weaponCol.addChild(slots[1]);
        weaponCol.addChild(slots[2]);

        // 中间区域（占2列）：槽位 6、5 与人物信息
        WidgetContainer infoArea = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        CellParams infoCP = new CellParams();
        infoCP.colSpan = 2;
        infoCP.horizontalAlign = 3;
        infoCP.verticalAlign = 3;
        infoArea.setSkin(infoCP);
        addChild(infoArea);
        infoArea.setLayoutManager(new GridAlgorithm(2));
        // In the two-column middle grid, slot 6 sits left of slot 5 on the first row, and the info
        // panel fills the two columns and two rows below them.
        infoArea.addChild(slots[6]);
        infoArea.addChild(slots[5]);
        EntityInfoPanel infoPanel = new EntityInfoPanel(owner.host, unit, false, false);
        CellParams infoPanelCP = new CellParams();
        infoPanelCP.colSpan = 2;
        infoPanelCP.rowSpan = 2;
        infoPanelCP.horizontalAlign = 3;
        infoPanelCP.verticalAlign = 3;
        infoPanel.setSkin(infoPanelCP);
        infoArea.addChild(infoPanel);

        // 右侧一列：槽位 3、4、7
        WidgetContainer col12 = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        addChild(col12);
        col12.setLayoutManager(new LinearAlgorithm(1));
        col12.addChild(slots[3]);
        col12.addChild(slots[4]);
        col12.addChild(slots[7]);
    }

    @Override
    public final void placeItem(Widget source, int action) {
        if (source instanceof TargetWidget) {
            TargetWidget slot = (TargetWidget) source;
            // action 1：选中槽位；action 2：卸下到背包第一个空位
            if (action == 1) {
                // Slots are matched by reference to find the index passed to selectSlot. A widget
                // that is not in the array selects nothing.
                for (int i = 0; i < slots.length; i++) if (slots[i] == slot) { selectSlot(i); break; }
            } else if (action == 2 && !slot.getTarget().isEmpty()) {
                // Unequipping is only tried for a non-empty slot. The backpack is scanned from
                // index 0, so with slots 0 and 1 full and slot 2 free, the item goes to index 2.
                int emptyIndex = -1;
                Backpack bp = GameState.INSTANCE.getPlayer().stepPath;
                for (int i = 0; i < bp.slots.length; i++) {
                    if (bp.slots[i].isEmpty()) { emptyIndex = i; break; }
                }
                if (emptyIndex >= 0) {
                    // The packet carries the index of the slot that raised this event, together
                    // with the free backpack index.
                    owner.host.getHost().sendPacket(PacketCodec.encodeRequest0x62(Arrays.asList(slots).indexOf(slot), emptyIndex), false);
                } else {
                    owner.host.postMessage("背包已满，装备无法卸下", 16776960);
                }
            }
        }
    }

    /** 选中装备槽 */
    final void selectSlot(int index) {
        // Moving to a different slot unfocuses the previous one first, while reselecting the same
        // index or coming from -1 skips that. Passing -1 unfocuses the old slot and clears the
        // selection without touching the owner's list or view button.
        if (selected != index && selected >= 0) slots[selected].unfocus();
        selected = index;
        if (index >= 0) {
            // Selecting a slot clears the equipment list selection, and the view button appears
            // only when the slot holds an item.
            owner.equipList.clearSelection();
            owner.viewButton.setVisible(!slots[index].getTarget().isEmpty());
        }
    }
}
