/*
 * Shows the items of a drop entity. getIntValues gives the item ids, and getByteValue gives a
 * bitmask of which items are present. Only items whose bit is set get a row. Each row's tag is the
 * item index, which placeItem sends with the entity id in a request packet when the row is picked.
 * Every layout pass compares the current mask with the one saved at construction and disables rows
 * whose bit has changed.
 */
package com.weldarix.assistant.menu;

import app.ui.Graphics;
import com.weldarix.game.ui.GameController;
import com.weldarix.game.unit.TextFieldBase;
import com.weldarix.item.Slot;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.RefreshingIcon;

public final class DroppedItemsDialog extends BaseDialog implements PositionCallback {
    private GameController host;
    private TextFieldBase dropInfo;
    /**
     * The mask as it stood when the dialog opened, kept so layoutContent can detect items that
     * have since changed.
     */
    private byte initialDropMask;
    private TableView dropList;

    public DroppedItemsDialog(GameController root, TextFieldBase entity) {
        // The dialog is half the screen wide and four fifths tall, centered at two thirds of the
        // screen width.
        super("掉落物品", GameController.getScreenWidth() >> 1, GameController.getScreenHeight() * 4 / 5);
        setCenter(GameController.getScreenWidth() * 2 / 3, GameController.getScreenHeight() >> 1);
        this.host = root;
        this.dropInfo = entity;
        this.initialDropMask = entity.getByteValue();
        // One ItemSlotView instance is shared by every TargetWidget in the list.
        ItemSlotView stage = new ItemSlotView(5);
        WidgetContainer body = getBody();
        body.setLayoutManager(new LinearAlgorithm(1));

        this.dropList = new TableView(Theme.INSTANCE.emptyStyle);
        this.dropList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        int[] items = entity.getIntValues();
        for (int i = 0; i < items.length; i++) {
            // Bit i marks item i as present. For example, a mask of 0b101 over three items builds
            // rows for items 0 and 2 only.
            if ((entity.getByteValue() & (1 << i)) != 0) {
                Slot icon = new Slot();
                icon.articleId = items[i];
                icon.count = 1;
                TableRow row = new TableRow(Theme.INSTANCE.pairStyleB);
                row.setLayoutManager(new GridAlgorithm(3));
                row.addChild(new TargetWidget(Theme.INSTANCE.okButtonStyle, icon, stage));
                // The label is colored by item quality, and its text comes from ItemNameSource,
                // which asks the slot for its name.
                Label label = new RefreshingIcon(Theme.INSTANCE.styleWithColor(TooltipText.qualityColor(icon)), new ItemNameSource(this, icon));
                CellParams layoutParams = new CellParams();
                layoutParams.colSpan = 2;
                layoutParams.horizontalAlign = 3;
                layoutParams.verticalAlign = 3;
                label.setSkin(layoutParams);
                row.addChild(label);
                // The tag is the item index in getIntValues, not the row index, because skipped
                // items make the two differ.
                row.setTag(Integer.valueOf(i));
                this.dropList.addRow(row);
            }
        }

        this.dropList.selectionListener = this;
        body.addChild(this.dropList);
    }

    @Override
    public final void layoutContent(Graphics graphics, Widget2 owner) {
        // index counts rows, which exist only for items whose bit was set at construction.
        int index = 0;
        // disable rows whose drop bit changed since the dialog was opened
        for (int i = 0; i < this.dropInfo.getIntValues().length; i++) {
            int mask = this.dropInfo.getByteValue() & (1 << i);
            // For example, with an initial mask of 0b101 and a current mask of 0b001: item 0 is
            // unchanged and moves index to 1, item 1 is skipped, and item 2 differs, so row 1 is
            // disabled.
            if (mask != (this.initialDropMask & (1 << i))) {
                this.dropList.getRow(index).setEnabled(false);
                index++;
            } else if (mask > 0) {
                index++;
            }
        }
        // The base layout runs after the enabled flags are updated, so this pass already draws the
        // disabled rows.
        super.layoutContent(graphics, owner);
    }

    @Override
    public final void placeItem(Widget widget, int action) {
        if (widget == this.dropList) {
            // Sends the item index stored in the tag, not the row index, together with the entity
            // id.
            Integer selectedSlot = (Integer) this.dropList.getRow(this.dropList.selectedIndex).getTag();
            this.host.getHost().sendPacket(PacketCodec.encodeRequest0x3000(this.dropInfo.getEntityId(), selectedSlot.intValue()), false);
        }
    }
}
