/*
 * A gold buy or sell dialog with unit price and quantity fields, a yellow total label and confirm
 * and cancel buttons. Both fields and both buttons report back to placeItem, which tells them
 * apart by identity. A field edit clamps that field's value and then rebuilds the total through
 * updateTotal. Confirm checks both values, closes the top screen, and then sends the buy or sell
 * request, or for a buy above the player's silver opens a recharge hint. isBuy is fixed at
 * construction and picks the title, the fee note on the total, the gold cap on quantity and which
 * request goes out.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.InputField;
import com.weldarix.c.game.GameState;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.IconCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

/**
 * 买/卖金对话框.
 * 
 * <pre>
 * <code>
 * [单价/{0}][数量/______][结算/{0}][确定][取消]
 * </code>
 * </pre>
 */
public final class GoldTradeDialog extends BaseDialog implements PositionCallback {
    /**
     * 游戏宿主.
     */
    private GameController host;
    /**
     * 是否买金.
     */
    private boolean isBuy;
    /**
     * Neither field's number is cached; every handler parses the current text again with
     * parseIntOrZero.
     */
    private InputField unitPriceField;
    private InputField quantityField;
    /**
     * Starts as plain "0" even in sell mode; the fee note appears only once updateTotal runs after
     * a field edit.
     */
    private Label totalLabel;
    private MediaItem confirmButton, cancelButton;

    /**
     * 构造买/卖金对话框.
     */
    public GoldTradeDialog(GameController host, boolean buy) {
        // Sized to 3/5 of the screen and centred. On a 240x320 screen that is 144x192, centred at
        // (120, 160).
        super(buy ? "买金" : "卖金",
                GameController.getScreenWidth() * 3 / 5,
                GameController.getScreenHeight() * 3 / 5);
        this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.host = host;
        this.isBuy = buy;

        WidgetContainer body = getBody();
        // Labels below span 2 columns, fields and the total span 5, and each button spans 4, so
        // the two buttons together cover all 8 columns.
        body.setLayoutManager(new GridAlgorithm(8));

        Label label = new Label(Theme.INSTANCE.selectedTileStyle, "单价: ");
        CellParams cellPos = new CellParams();
        cellPos.colSpan = 2;
        label.setSkin(cellPos);
        body.addChild(label);

        unitPriceField = new InputField(Theme.INSTANCE.bannerStyle, "单价", "0",
                9, 2);
        cellPos = new CellParams();
        cellPos.colSpan = 5;
        cellPos.horizontalAlign = 3;
        unitPriceField.setSkin(cellPos);
        // Edits in this field reach placeItem's unitPriceField branch, which resets negatives and
        // refreshes the total.
        unitPriceField.setListener(this);
        body.addChild(unitPriceField);

        label = new Label(Theme.INSTANCE.selectedTileStyle, "数量: ");
        cellPos = new CellParams();
        cellPos.colSpan = 2;
        label.setSkin(cellPos);
        body.addChild(label);

        quantityField = new InputField(Theme.INSTANCE.bannerStyle, "数量", "1",
                9, 2);
        cellPos = new CellParams();
        cellPos.colSpan = 5;
        cellPos.horizontalAlign = 3;
        quantityField.setSkin(cellPos);
        // Edits here reach the quantityField branch, where selling also caps the value at the
        // player's gold.
        quantityField.setListener(this);
        body.addChild(quantityField);

        label = new Label(Theme.INSTANCE.selectedTileStyle, "结算: ");
        cellPos = new CellParams();
        cellPos.colSpan = 2;
        label.setSkin(cellPos);
        body.addChild(label);

        TextFont font = Theme.INSTANCE.defaultPadding
                .copy();
        font.setColor(0xFFFF00);
        final Style totalStyle = new Style(new Transform[] { new ImageDrawable(
                IconCache.INSTANCE.getUubIcon(2)) },
                new TextFont[] { font });
        totalLabel = new Label(totalStyle, "0");
        cellPos = new CellParams();
        cellPos.colSpan = 5;
        cellPos.horizontalAlign = 3;
        totalLabel.setSkin(cellPos);
        body.addChild(totalLabel);

        confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        // A press on either button lands in placeItem, which checks confirm first and cancel
        // second.
        confirmButton.setPlayer(this);
        cellPos = new CellParams();
        cellPos.colSpan = 4;
        confirmButton.setSkin(cellPos);
        body.addChild(confirmButton);

        cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
        cancelButton.setPlayer(this);
        cellPos = new CellParams();
        cellPos.colSpan = 4;
        cancelButton.setSkin(cellPos);
        body.addChild(cancelButton);
    }

    /**
     * 更新结算.
     */
    private void updateTotal() {
        // An empty field counts as 0.
        int unitPrice = unitPriceField.isEmpty() ? 0
                : ByteUtils.parseIntOrZero(unitPriceField
                        .getText());
        int quantity = quantityField.isEmpty() ? 0
                : ByteUtils.parseIntOrZero(quantityField
                        .getText());
        // Not overflow-checked here; only confirm checks it. For example, 1200 × 3 = 3600.
        int total = unitPrice * quantity;
        // Only the label text differs by mode; the number shown is price times quantity in both.
        if (isBuy) {
            totalLabel.setText(Integer.toString(total));
        } else {
            // 卖加收5% 手续费
            totalLabel.setText(Integer.toString(total) + "\t加收5%手续费");
        }
    }

    @Override
    public void placeItem(Widget w, int pid) {
        // Both values are parsed again here rather than taken from the label, so the checks see
        // the fields exactly as they are now.
        if (w == confirmButton) {
            int unitPrice = unitPriceField.isEmpty() ? 0
                    : ByteUtils.parseIntOrZero(unitPriceField
                            .getText());
            // Price and quantity must both be positive. Returning here keeps the dialog open so
            // the input can be corrected.
            if (unitPrice <= 0) {
                // The template's ${0} is replaced with the field's name, so the same message
                // serves both checks.
                host.postMessage(StringReplacer.replaceAll("请输入有效${0}值",
                        "${0}", "单价"), 0xFFFF00);
                return;
            }

            int quantity = quantityField.isEmpty() ? 0
                    : ByteUtils.parseIntOrZero(quantityField
                            .getText());
            if (quantity <= 0) {
                host.postMessage(StringReplacer.replaceAll("请输入有效${0}值", "${0}", "数量"),
                        0xFFFF00);
                return;
            }

            // Closes on every buy or sell path, before the recharge hint opens, so the hint stays.
            host.closeTopScreen();
            // Reached only with price and quantity both at least 1.
            if (isBuy) {
                // Checked before the product is compared with money, so a wrapped product cannot
                // pass that comparison. On overflow both fields are cleared.
                if (!ByteUtils.isSafeMultiply(unitPrice, quantity)) {
                    // For example 100000 × 100000 exceeds the int range, so this message is posted
                    // and no request or hint follows.
                    host.postMessage("输入值过大", 0xFFFF00);
                    unitPriceField.setText("");
                    quantityField.setText("");
                } else if (unitPrice * quantity > GameState.INSTANCE
                        .getPlayer().getSilver()) {
                    // For example price 1200, quantity 3 and silver 3000: 3600 is more than 3000,
                    // so the hint opens instead of a buy request.
                    host.addChild(new RechargeHintDialog(host,
                            (byte) 2));
                } else {
                    // Quantity goes first and unit price second, here and in the sell request.
                    host.getHost().sendPacket(
                            PacketCodec.encodeRequest0x1FF02(quantity, unitPrice),
                            false);
                }
            } else {
                // Selling has no balance or overflow check here; quantity is only capped to gold
                // when that field changes.
                host.getHost().sendPacket(
                        PacketCodec.encodeRequest0x1FF03(quantity, unitPrice),
                        false);
            }
        } else if (w == cancelButton) {
            // Nothing is sent; the typed values are simply dropped with the dialog.
            host.closeTopScreen();
        } else if (w == unitPriceField) {
            int unitPrice = unitPriceField.isEmpty() ? 0
                    : ByteUtils.parseIntOrZero(unitPriceField
                            .getText());
            // Negative input is reset to "0" before the total is recomputed.
            if (unitPrice < 0) {
                // For example "-5" becomes "0", so updateTotal below reads 0 for the price.
                unitPriceField.setText("0");
            }

            updateTotal();
        } else if (w == quantityField) {
            int quantity = quantityField.isEmpty() ? 0
                    : ByteUtils.parseIntOrZero(quantityField
                            .getText());
            // A negative quantity is reset first; only a non-negative one is compared with gold,
            // and only when selling.
            if (quantity < 0) {
                quantityField.setText("0");
            } else if (!isBuy) {
                int coins = GameState.INSTANCE.getPlayer().getGold();
                // For example with 40 gold, a quantity of 55 is rewritten as "40" and the message
                // is posted; the total is then computed from 40.
                if (quantity > coins) {
                    quantityField.setText(Integer.toString(coins));
                    host.postMessage(StringReplacer.replaceAll("没有足够的${0}",
                            "${0}", "金"), 0xFFFF00);
                }
            }

            // Runs after any clamp above, so the total always reflects the corrected field text.
            updateTotal();
        }
    }
}
