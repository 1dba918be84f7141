/*
 * Builds a full-screen gold trading dialog whose six-column body holds an order table with a
 * five-column header, a coin panel and three action buttons, then sends a gold price query. The
 * dialog registers itself as the click handler of its buttons. placeItem routes each click by
 * comparing the clicked widget against the stored button references: it closes the screen, opens
 * the order screen, opens the buy or sell dialog, or starts payment.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.render.theme.Theme;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.pay.ChargeCatalog;

// Gold trading screen: order table, recharge, sell and buy gold
public final class GoldTradeScreen extends BaseDialog implements PositionCallback {

    /**
     * Exposed publicly; this class builds only the table's layout and header titles, not its rows.
     */
    public Table goodsTable;

    private GameController game;

    private MediaItem buyGoldButton, sellGoldButton, rechargeButton;

    public GoldTradeScreen(GameController game) {
        super("金银交易", GameController.getScreenWidth(), GameController.getScreenHeight());

        this.game = game;

        Widget2 topWidget = game.getTopWidget();

        // The primary button uses the current top widget's title when that title is non-empty,
        // otherwise the fixed back label; either way, its click closes this screen in placeItem.
        if (topWidget != null && !"".equals(topWidget.getTitle())) {
            addPrimaryButton(topWidget.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        addSecondaryButton("我的挂单", this);

        WidgetContainer body = getBody();
        // Six columns: the table below spans all six, and the coin panel (3 columns) plus the
        // three one-cell buttons (3) fill exactly one further row.
        body.setLayoutManager(new GridAlgorithm(6));

        goodsTable = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle,
                Theme.INSTANCE.firstStyle);
        goodsTable.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        CellParams cellParams;

        {
            cellParams = new CellParams();
            cellParams.colSpan = 6;
            cellParams.rowSpan = 4;
            cellParams.horizontalAlign = 3;
            cellParams.verticalAlign = 3;
            this.goodsTable.setSkin(cellParams);
            body.addChild(this.goodsTable);

            WidgetContainer header = goodsTable.header;
            // Header columns add up to five: the buy/sell label takes 1 cell, and price and
            // quantity take 2 each.
            header.setLayoutManager(new GridAlgorithm(5));

            header.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "买/卖"));

            Label label = new Label(Theme.INSTANCE.tagPlainStyle, "金价");
            cellParams = new CellParams();
            cellParams.colSpan = 2;
            label.setSkin(cellParams);
            header.addChild(label);

            label = new Label(Theme.INSTANCE.tagPlainStyle, "数量");
            cellParams = new CellParams();
            cellParams.colSpan = 2;
            label.setSkin(cellParams);
            header.addChild(label);
        }

        CoinPanel coinPanel = new CoinPanel(Theme.INSTANCE.loadingStyle, 0, (byte) 6);
        cellParams = new CellParams();
        cellParams.colSpan = 3;
        cellParams.horizontalAlign = 3;
        coinPanel.setSkin(cellParams);
        body.addChild(coinPanel);

        {
            // setPlayer(this) routes each button's clicks to placeItem, and the fields keep the
            // references that placeItem compares against.
            this.rechargeButton = new MediaItem(Theme.INSTANCE.cardStyle, "充值");
            this.rechargeButton.setPlayer(this);
            body.addChild(this.rechargeButton);
            this.sellGoldButton = new MediaItem(Theme.INSTANCE.cardStyle, "卖金");
            this.sellGoldButton.setPlayer(this);
            body.addChild(this.sellGoldButton);
            this.buyGoldButton = new MediaItem(Theme.INSTANCE.cardStyle, "买金");
            this.buyGoldButton.setPlayer(this);
            body.addChild(this.buyGoldButton);
        }

        // Sent once per construction, after the whole layout is in place.
        game.getHost().sendPacket(PacketCodec.encodeQueryGoldPrice(), false);
    }

    @Override
    public final void placeItem(Widget widget, int j) {
        // Identity comparisons, so only the exact widget instances created for this screen match;
        // any other widget falls through all branches and nothing happens.
        if (widget == primaryButton) {
            this.game.closeTopScreen();
        } else if (widget == secondaryButton) {
            this.game.addChild(new OrderScreen(this.game));
        } else if (widget == buyGoldButton) {
            // The boolean selects the dialog's mode: true for the buy button, false for the sell
            // button.
            this.game.addChild(new GoldTradeDialog(this.game, true));
        } else if (widget == sellGoldButton) {
            this.game.addChild(new GoldTradeDialog(this.game, false));
        } else if (widget == rechargeButton) {
            ChargeCatalog.startPayment(this.game);
        }
    }
}
