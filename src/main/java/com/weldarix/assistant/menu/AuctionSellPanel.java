/*
 * Builds the auction listing dialog and handles its widgets through one callback. The constructor
 * lays out an eight-column grid with the backpack item list, an item description area, buyout and
 * starting-price fields, a coin display, an organize button and a hidden confirm button, and
 * registers the panel as listener of the list and buttons. placeItem tells event sources apart by
 * identity. A list selection refreshes the description and shows or hides confirm, confirm checks
 * both prices and sends the listing request for the selected slot, and organize sends a separate
 * one-byte-flag request.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.InputField;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.shop.ui.ItemBoxPanel;
import com.weldarix.shop.ui.ItemFilter;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.c.game.GameState;
import com.weldarix.item.Slot;
import com.weldarix.c.util.ByteUtils;

/**
 * 拍卖上架面板：包含卖出物品列表、物品信息显示、价格输入、整理和确定按钮
 */
public final class AuctionSellPanel extends BaseDialog implements PositionCallback {
    /** 所属 GameController */
    private GameController owner;
    /** 可卖物品列表面板 */
    public ItemBoxPanel sellList;
    /** 物品信息展示区 */
    public RichTextView infoText;
    /** 一口价输入框 */
    public InputField buyoutField;
    /** 起拍价输入框 */
    public InputField startPriceField;
    /** 整理按钮 */
    private MediaItem organizeButton;
    /** 确定按钮 */
    public MediaItem confirmButton;

    /** 构造拍卖上架面板 */
    public AuctionSellPanel(GameController owner) {
        super("拍卖装备", GameController.getScreenWidth(), GameController.getScreenHeight());
        this.owner = owner;
        Widget2 from = owner.getTopWidget();
        // The back button reuses the title of the widget currently on top, so it names the screen
        // it returns to. A null top widget or an empty title falls back to the generic label.
        if (from != null && !"".equals(from.getTitle())) {
            addPrimaryButton(from.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        addSecondaryButton("关闭", this);
        WidgetContainer body = this.getBody();
        body.setLayoutManager(new GridAlgorithm(8));
        ItemFilter filter = new ItemFilter();
        filter.select(1);
        filter.reset();
        filter.select(16);
        this.sellList = new ItemBoxPanel(owner, GameState.INSTANCE.getPlayer().stepPath, new ItemSlotView(0), filter);
        this.sellList.listener = this;
        this.sellList.updateAvailability();
        CellParams cp = new CellParams();
        cp.colSpan = 4;
        cp.rowSpan = 5;
        cp.horizontalAlign = 3;
        cp.verticalAlign = 3;
        this.sellList.setSkin(cp);
        body.addChild(this.sellList);
        this.infoText = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, "");
        CellParams cp2 = new CellParams();
        cp2.colSpan = 4;
        cp2.rowSpan = 3;
        cp2.horizontalAlign = 3;
        cp2.verticalAlign = 3;
        this.infoText.setSkin(cp2);
        body.addChild(this.infoText);
        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "一口价"));
        this.buyoutField = new InputField(Theme.INSTANCE.closeStyle, "一口价", "", 9, 2);
        CellParams cp3 = new CellParams();
        cp3.colSpan = 3;
        cp3.horizontalAlign = 3;
        this.buyoutField.setSkin(cp3);
        body.addChild(this.buyoutField);
        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "起拍价"));
        this.startPriceField = new InputField(Theme.INSTANCE.closeStyle, "起拍价", "", 9, 2);
        CellParams cp4 = new CellParams();
        cp4.colSpan = 3;
        cp4.horizontalAlign = 3;
        this.startPriceField.setSkin(cp4);
        body.addChild(this.startPriceField);
        CoinPanel cost = new CoinPanel(Theme.INSTANCE.loadingStyle, 0, (byte)4);
        CellParams cp5 = new CellParams();
        cp5.colSpan = 2;
        cp5.horizontalAlign = 3;
        cost.setSkin(cp5);
        body.addChild(cost);
        this.organizeButton = new MediaItem(Theme.INSTANCE.cardStyle, "整理");
        this.organizeButton.setPlayer(this);
        CellParams cp6 = new CellParams();
        cp6.colSpan = 2;
        this.organizeButton.setSkin(cp6);
        body.addChild(this.organizeButton);
        this.confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        this.confirmButton.setPlayer(this);
        // Confirm starts hidden, and only the list branch of placeItem makes it visible, after a
        // selection event on a non-empty slot.
        this.confirmButton.setVisible(false);
        CellParams cp7 = new CellParams();
        cp7.colSpan = 4;
        cp7.horizontalAlign = 2;
        this.confirmButton.setSkin(cp7);
        body.addChild(this.confirmButton);
    }

    @Override
    public final void placeItem(Widget source, int eventType) {
        if (source == this.primaryButton) {
            this.owner.closeTopScreen();
        } else if (source == this.secondaryButton) {
            this.owner.onExit();
        } else if (source == this.confirmButton) {
            // A starting price is required. An empty field gives 0, and text whose parsed value is
            // 0 is rejected the same way, so a zero start price is never sent.
            int startPrice = "".equals(this.startPriceField.getText()) ? 0 : ByteUtils.parseIntOrZero(this.startPriceField.getText());
            if (startPrice == 0) {
                this.owner.postMessage("请填入起拍价", 16776960);
                return;
            }
            // 一口价留空时为 -1，表示不设一口价
            int buyout = "".equals(this.buyoutField.getText()) ? -1 : ByteUtils.parseIntOrZero(this.buyoutField.getText());
            // With a start of 100, a buyout of 100 or 50 is rejected and 150 is accepted. An empty
            // field gives -1, which skips this check, and the request goes out with -1.
            if (buyout >= 0 && buyout <= startPrice) {
                this.owner.postMessage("如果填入一口价，则需大于起拍价", 16776960);
                return;
            }
            // The packet is built from the list's selected index plus both prices. The second
            // sendPacket argument is false here, while the organize request passes true.
            this.owner.getHost().sendPacket(PacketCodec.encodeRequest0xEE02(this.sellList.selectedIndex, startPrice, buyout), false);
            GameState.INSTANCE.getSound().setSource(this.sellList.getSelectedItem().getArticle());
        } else if (source == this.organizeButton) {
            this.owner.getHost().sendPacket(PacketCodec.encodeByteFlagRequest((byte)0, true), true);
        } else if (source == this.sellList && eventType == 1) {
            Slot item = this.sellList.getSelectedItem();
            if (!item.isEmpty()) {
                // The first line wraps the stack description in a colour tag holding the item's
                // quality colour in hex, so a colour value of 255 becomes "[#=ff]". The full item
                // description is appended after a blank line.
                this.infoText.setText("[#=" + Integer.toHexString(TooltipText.qualityColor(item)) + "]" + TooltipText.describeStack(item) + "[/#]\n\n");
                this.infoText.appendText(TooltipText.describeItem(item, GameState.INSTANCE.getPlayer()));
            } else {
                this.infoText.setText("");
            }
            this.confirmButton.setVisible(!item.isEmpty());
        }
    }
}
