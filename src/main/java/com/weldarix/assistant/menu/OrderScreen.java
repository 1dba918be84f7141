/*
 * Shows the player's gold orders in a table beside a coin panel and a cancel-order button, and
 * asks the server for the order list as the constructor's last step. Selecting a table row reveals
 * the cancel button. Pressing it sends a cancel request for the selected row's StoreEntry and
 * hides the button again, so each cancel needs a fresh selection.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.cache.store.StoreEntry;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

/**
 * 我的挂单界面.
 */
public final class OrderScreen extends BaseDialog implements PositionCallback {
    /**
     * Public so other code can fill it; each row's tag must be a StoreEntry, because the cancel
     * branch casts it.
     */
    public Table orderTable;
    public MediaItem cancelOrderButton;

    private GameController host;

    /**
     * 构造挂单面板.
     */
    public OrderScreen(GameController host) {
        super("我的挂单", GameController.getScreenWidth(), GameController.getScreenHeight());
        this.host = host;

        Widget2 ref = host.getTopWidget();
        if (ref == null || "".equals(ref.getTitle())) {
            addPrimaryButton("返回", this);
        } else {
            addPrimaryButton(ref.getTitle(), this);
        }
        addSecondaryButton("关闭", this);

        WidgetContainer body = getBody();
        // Four columns: the table spans all 4 and 5 rows, then the coin panel spans 3 and the
        // cancel button follows it.
        body.setLayoutManager(new GridAlgorithm(4));

        orderTable = new Table(Theme.INSTANCE.toastStyle,
                Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
        orderTable.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        CellParams cellPos = new CellParams();
        cellPos.colSpan = 4;
        cellPos.rowSpan = 5;
        cellPos.horizontalAlign = 3;
        cellPos.verticalAlign = 3;
        orderTable.setSkin(cellPos);
        orderTable.listener = this;
        body.addChild(orderTable);

        WidgetContainer header = orderTable.header;
        // Seven columns: 订单 takes 1 and each of the other three headers spans 2, giving 1 + 2 + 2
        // + 2 = 7.
        header.setLayoutManager(new GridAlgorithm(7));

        Label label = new Label(Theme.INSTANCE.tagPlainStyle, "订单");
        header.addChild(label);

        label = new Label(Theme.INSTANCE.tagPlainStyle, "金价");
        cellPos = new CellParams();
        cellPos.colSpan = 2;
        label.setSkin(cellPos);
        header.addChild(label);

        label = new Label(Theme.INSTANCE.tagPlainStyle, "成交量");
        cellPos = new CellParams();
        cellPos.colSpan = 2;
        label.setSkin(cellPos);
        header.addChild(label);

        label = new Label(Theme.INSTANCE.tagPlainStyle, "成交额");
        cellPos = new CellParams();
        cellPos.colSpan = 2;
        label.setSkin(cellPos);
        header.addChild(label);

        CoinPanel coinPanel = new CoinPanel(Theme.INSTANCE.loadingStyle, 0, (byte) 6);
        cellPos = new CellParams();
        cellPos.colSpan = 3;
        cellPos.horizontalAlign = 3;
        coinPanel.setSkin(cellPos);
        body.addChild(coinPanel);

        cancelOrderButton = new MediaItem(Theme.INSTANCE.cardStyle, "撤单");
        cancelOrderButton.setPlayer(this);
        // Hidden until placeItem sees a row selection on the table.
        cancelOrderButton.setVisible(false);
        body.addChild(cancelOrderButton);

        host.getHost().sendPacket(PacketCodec.encodeQueryGoldOrders(), false);
    }

    @Override
    public void placeItem(Widget w, int m) {
        if (w == primaryButton) {
            host.closeTopScreen();
        } else if (w == secondaryButton) {
            // The secondary 关闭 button calls onExit on the controller instead of only closing this
            // screen.
            host.onExit();
        } else if (w == cancelOrderButton) {
            TableView tv = orderTable.body;
            // Reads the order from the selected row's tag and sends its index to cancel it.
            StoreEntry order = (StoreEntry) tv.getRow(
                    tv.selectedIndex).getTag();
            host.getHost().sendPacket(
                    PacketCodec.encodeRequest0x1FF04(order.index),
                    false);
            // Hidden again after sending, so a further cancel needs a new row selection.
            cancelOrderButton.setVisible(false);
        } else if (w == orderTable) {
            cancelOrderButton.setVisible(true);
        }
    }
}
