/*
 * Trade panel for one side of the dialog slots, chosen by kind. Kind 0 adds a price field, confirm
 * and cancel buttons and a bag dialog for picking items; any other kind adds a read-only cost
 * label. Presses from cells and controls reach placeItem, which checks prices against the player's
 * silver and the stored count and sends the matching request packet. refresh copies the current
 * slots into the cells and shows or hides controls by the side's flag, and the panel is dimmed
 * while that flag is set.
 */
package com.weldarix.shop.ui;

import com.weldarix.game.ui.GameController;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.assistant.menu.ItemBagDialog;
import com.weldarix.assistant.menu.ItemInfoPopup;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.ui.widget.InputField;
import com.weldarix.ui.widget.RefreshingIcon;
import com.weldarix.device.DeviceInfo;
import com.weldarix.resource.IconCache;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.item.Slot;
import com.weldarix.c.game.GameState;
import com.weldarix.slots.Slots;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.c.util.StringReplacer;

import app.ui.Graphics;

public final class SellPanel extends WidgetContainer implements PositionCallback {
    /**
     * 0 for the editable side, any other value for the read-only one; also read by
     * CoinSelectionFilter.
     */
    final int kind;
    private GameController controller;
    /**
     * One cell per slot from getSlots(kind), in slot order; refresh indexes it by that slot array.
     */
    private TargetWidget[] items;
    private InputField priceInput;
    private MediaItem confirmButton;
    private MediaItem cancelButton;
    /**
     * Set only when kind is 0.
     */
    private ItemBagDialog selectButton;

    public SellPanel(GameController controller, int kind) {
        super(Theme.INSTANCE.badgeStyle);
        this.controller = controller;
        this.kind = kind;
        Slot[] threads = GameState.INSTANCE.getDialogs().getSlots(kind);
        // Columns equal the slot count n: kind 0 controls span (n − 2) + 1 + 1 = n, so 5 slots
        // give a price field of 3 columns.
        setLayoutManager(new GridAlgorithm(threads.length));

        // One renderer is shared by every cell.
        ItemSlotView cellView = new ItemSlotView(1);
        items = new TargetWidget[threads.length];
        TargetWidget w1;
        for (int f1 = 0; f1 < threads.length; f1++) {
            items[f1] = w1 = new TargetWidget(Theme.INSTANCE.okButtonStyle, threads[f1], cellView);
            // Cells report to this panel, handled in the TargetWidget branch of placeItem.
            w1.listener = this;
            CellParams b1 = new CellParams();
            b1.rowSpan = 2;
            w1.setSkin(b1);
            addChild(w1);
        }
        if (kind == 0) {
            selectButton = new ItemBagDialog(controller, "选择", new CoinSelectionFilter(this), this);
            priceInput = new InputField(Theme.INSTANCE.closeStyle,
                    "银不小于上次的输入", "0", 9, 2);
            priceInput.setListener(this);
            CellParams b1 = new CellParams();
            b1.colSpan = threads.length - 2;
            b1.horizontalAlign = 3;
            priceInput.setSkin(b1);
            addChild(priceInput);
            confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "成交");
            confirmButton.setPlayer(this);
            addChild(confirmButton);
            cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
            cancelButton.setPlayer(this);
            addChild(cancelButton);
        } else {
            TextFont f1 = Theme.INSTANCE.defaultPadding.copy();
            f1.setColor(0xffffff);
            Style o1 = new Style(new Transform[] {
                    new ImageDrawable(IconCache.INSTANCE.getUubIcon(2))
            }, new TextFont[] {
                    f1
            });
            RefreshingIcon j2 = new RefreshingIcon(o1,
                    new ChargeCostLabel(this), 6);
            CellParams b1 = new CellParams();
            b1.colSpan = threads.length;
            b1.horizontalAlign = 3;
            j2.setSkin(b1);
            addChild(j2);
        }
        // Brings cells and buttons in line with the current state before the first draw.
        refresh();
    }

    @Override
    public final void layoutContent(Graphics g, Widget2 view) {
        // The fill is drawn before the children, so it lies beneath them.
        if (GameState.INSTANCE.getDialogs().isFlagged(kind)) {
            DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, 0,
                    0, getWidth(), getHeight());
        }
        super.layoutContent(g, view);
    }

    @Override
    public final void placeItem(Widget child, int clickType) {
        if (child == priceInput) {
            int price = ByteUtils.parseIntOrZero(priceInput.getText());
            // Checks in order: above the player's silver resets the field to the silver; above the
            // stored count sends the new price; below it restores the count; equal changes
            // nothing. With silver 500 and count 100: 600 shows 500, 200 is sent, 50 shows 100.
            if (price > GameState.INSTANCE.getPlayer().getSilver()) {
                controller.postMessage(StringReplacer.replaceAll("没有足够的${0}", "${0}",
                        TooltipText.currencyNames[2]), 0xffff00);
                priceInput.setText(Integer.toString(GameState.INSTANCE.getPlayer().getSilver()));
            } else if (price > GameState.INSTANCE.getDialogs().getCount(kind)) {
                controller.getHost().sendPacket(PacketCodec.encodeRequest0xA005(price), false);
                priceInput.setText(Integer.toString(price));
            } else if (price < GameState.INSTANCE.getDialogs().getCount(kind)) {
                controller.postMessage("银不小于上次的输入", 0xffff00);
                priceInput.setText(Integer.toString(GameState.INSTANCE.getDialogs().getCount(kind)));
            }
        } else if (child == confirmButton) {
            controller.getHost().sendPacket(PacketCodec.encodeRequest0xA008(), false);
            // Refreshes from the current slot state right after sending.
            refresh();
        } else if (child == cancelButton) {
            controller.getHost().sendPacket(PacketCodec.encodeRequest0xA00A(), false);
        } else if (child == selectButton) {
            // The list index is narrowed to a byte before widening to short: 130 becomes −126, and
            // −1 stays −1.
            controller.getHost().sendPacket(
                    PacketCodec.encodeRequest0xA004((short) (byte) selectButton.itemList.selectedIndex), false);
        } else if (child instanceof TargetWidget) {
            Slot u1 = ((TargetWidget) child).getTarget();
            // Type 1 opens the bag dialog only on side 0, while not flagged, for a null or empty
            // slot; type 2 opens details for a filled slot.
            if (clickType == 1) {
                if (!GameState.INSTANCE.getDialogs().isFlagged(kind) && kind == 0
                        && (u1 == null || u1.isEmpty())) {
                    controller.addChild(selectButton);
                }
            } else if (clickType == 2) {
                if (u1 != null && !u1.isEmpty()) {
                    controller.addChild(new ItemInfoPopup(u1));
                }
            }
        }
    }

    public final void refresh() {
        Slots slots = GameState.INSTANCE.getDialogs();
        Slot[] threads = slots.getSlots(kind);
        for (int f1 = 0; f1 < threads.length; f1++) {
            items[f1].setTarget(threads[f1]);
            // Empty cells on kind 0 are shown unless flagged, on other kinds always hidden; filled
            // cells are always shown.
            if (threads[f1].isEmpty()) {
                if (kind == 0) {
                    items[f1].setVisible(!slots.isFlagged(kind));
                } else {
                    // Hide empty slots.
                    items[f1].setVisible(false);
                }
            } else {
                items[f1].setVisible(true);
            }
        }
        // Only kind 0 has these controls; confirm and price hide while flagged, and the bag list
        // rechecks which items are available.
        if (kind == 0) {
            boolean b1 = slots.isFlagged(kind);
            confirmButton.setVisible(b1 == false);
            priceInput.setVisible(b1 != true);
            selectButton.itemList.updateAvailability();
        }
    }
}
