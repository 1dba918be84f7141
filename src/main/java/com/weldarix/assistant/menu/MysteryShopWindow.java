/*
 * Builds the full-screen mystery shop dialog and reacts to its clicks in placeItem. The body is a
 * 4-column grid. It holds a single-column header with the coin panel and tip label, and a 3-column
 * panel with the product shelf, a countdown icon fed by RefreshTipProvider, and the refresh and
 * record buttons. The public fields hold shop state that this window reads: products and stock
 * when a shelf item is chosen, cost before a refresh, and refreshCooldown through the tip
 * provider. One RefreshConfirmDialog is created up front and reused for every refresh click.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.client.lookup.Task;
import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.pay.ChargeCatalog;
import com.weldarix.render.theme.Theme;
import com.weldarix.settings.ui.ListSelectPanel;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.shop.ui.ShopShelf;
import com.weldarix.shop.ui.ShopTipLabel;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.RefreshingIcon;
import com.weldarix.media.ui.Widget2;

/**
 * Mystery-shop dialog. Shows a coin panel and a tip label in a header row, and below it a shelf of
 * products with a refresh-countdown label, an instant-refresh button and a lucky-record button.
 */
public final class MysteryShopWindow extends BaseDialog implements PositionCallback {
    /**
     * RefreshConfirmDialog also uses this to open screens and send the refresh packet.
     */
    GameController game;
    public ShopShelf productGrid;
    public ListSelectPanel recordPanel;
    private MediaItem refreshButton;
    public MediaItem recordButton;
    /**
     * Indexed directly by the shelf's selectedIndex, so it needs an entry for every position the
     * shelf can select.
     */
    public Task[] products;
    public int stock;
    /**
     * Read by RefreshTipProvider; a value of 0 or less gives an empty countdown text.
     */
    public long refreshCooldown;
    /**
     * Compared with the player's gold before each refresh, both here and in RefreshConfirmDialog.
     */
    public short cost;
    /**
     * Created once in the constructor so that its showTip flag persists: after the user ticks its
     * checkbox and presses OK, later refresh clicks skip the confirmation.
     */
    public RefreshConfirmDialog refreshDialog;

    public MysteryShopWindow(GameController game) {
        super("\u795e\u79d8\u5546\u5e97", GameController.getScreenWidth(), GameController.getScreenHeight());

        this.game = game;
        Widget2 menuButton = game.getTopWidget();
        // Falls back to the fixed label when there is no top widget or its title is empty.
        if (menuButton == null || "".equals(menuButton.getTitle())) {
            addPrimaryButton("\u8fd4\u56de", this);
        } else {
            addPrimaryButton(menuButton.getTitle(), this);
        }
        // The secondary button starts the payment flow through ChargeCatalog.
        addSecondaryButton("\u5145\u503c", this);

        WidgetContainer body = getBody();
        body.setLayoutManager(new GridAlgorithm(4));

        WidgetContainer topPanel = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        topPanel.setLayoutManager(new GridAlgorithm(1));
        body.addChild(topPanel);

        CoinPanel coinPanel = new CoinPanel(Theme.INSTANCE.loadingStyle, 1, (byte) 8);
        CellParams cellParams = new CellParams();
        cellParams.rowSpan = 2;
        cellParams.horizontalAlign = 3;
        coinPanel.setSkin(cellParams);
        topPanel.addChild(coinPanel);

        ShopTipLabel shopTipLabel = new ShopTipLabel(game);
        CellParams cellParams2 = new CellParams();
        cellParams2.rowSpan = 5;
        cellParams2.verticalAlign = 2;
        shopTipLabel.setSkin(cellParams2);
        topPanel.addChild(shopTipLabel);

        WidgetContainer gridPanel = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        gridPanel.setLayoutManager(new GridAlgorithm(3));
        CellParams cellParams3 = new CellParams();
        cellParams3.colSpan = 3;
        cellParams3.horizontalAlign = 3;
        cellParams3.verticalAlign = 3;
        gridPanel.setSkin(cellParams3);
        body.addChild(gridPanel);

        this.productGrid = new ShopShelf(Theme.INSTANCE.noticeStyle, 2);
        this.productGrid.listener = this;
        CellParams cellParams4 = new CellParams();
        cellParams4.colSpan = 3;
        cellParams4.rowSpan = 3;
        cellParams4.verticalAlign = 3;
        cellParams4.horizontalAlign = 3;
        this.productGrid.setSkin(cellParams4);
        gridPanel.addChild(this.productGrid);

        // The icon's text comes from RefreshTipProvider, which reads refreshCooldown from this
        // window.
        RefreshingIcon refreshIcon = new RefreshingIcon(Theme.INSTANCE.styleWithColor(65280),
                new RefreshTipProvider(this), 17);
        CellParams cellParams5 = new CellParams();
        cellParams5.horizontalAlign = 3;
        refreshIcon.setSkin(cellParams5);
        gridPanel.addChild(refreshIcon);

        this.refreshButton = new MediaItem(Theme.INSTANCE.cardStyle, "\u7acb\u523b\u5237\u65b0");
        this.refreshButton.setPlayer(this);
        gridPanel.addChild(this.refreshButton);
        this.recordButton = new MediaItem(Theme.INSTANCE.cardStyle, "\u5e78\u8fd0\u8bb0\u5f55");
        this.recordButton.setPlayer(this);
        gridPanel.addChild(this.recordButton);

        this.recordPanel = new ListSelectPanel();
        // The record panel is half the screen wide, for example 120 on a 240-wide screen.
        this.recordPanel.setWidth(GameController.getScreenWidth() >> 1);
        this.refreshDialog = new RefreshConfirmDialog(this, (byte) 0);
    }

    @Override
    public final void placeItem(Widget wRef, int event) {
        if (wRef == this.primaryButton) {
            this.game.closeTopScreen();
        } else if (wRef == this.secondaryButton) {
            ChargeCatalog.startPayment(this.game);
        } else if (wRef == this.refreshButton) {
            // Refresh goes in this order: show the confirmation while showTip is true; otherwise
            // offer a recharge hint when gold is below cost; otherwise send the refresh request
            // directly.
            if (this.refreshDialog.showTip) {
                this.game.addChild(this.refreshDialog);
            } else if (GameState.INSTANCE.getPlayer().getGold() < this.cost) {
                this.game.addChild(new RechargeHintDialog(this.game, (byte) 1));
            } else {
                this.game.getHost().sendPacket(PacketCodec.encodeRefreshMysteryShop(), true);
            }
        } else if (wRef == this.recordButton) {
            this.recordPanel.showIn(this.game);
        } else if (wRef instanceof ShopShelf && event == 2) {
            int selectedIndex = ((ShopShelf) wRef).selectedIndex;
            this.game.addChild(new ItemPurchaseDialog(this.game, this.products[selectedIndex], this.stock,
                    selectedIndex));
        }
    }
}
