/*
 * Shows the player's exchange orders in a four-tab table and lets them act on one of them. Each
 * tab switch calls refresh, which rebuilds only the visible tab's rows from FlagStore's order
 * records and hides the two action buttons again. Picking a row shows the buttons. The trade
 * button opens StockDetailWindow for the picked order's item, and the revoke button sends a 0xFE05
 * request with its order id. Both read the order back from the row tag that refresh sets.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.c.game.GameState;
import com.weldarix.item.Article;
import com.weldarix.cache.store.ExchangeOrder;
import com.weldarix.cache.store.FlagStore;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.IconCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

/**
 * Acts as the listener for its own buttons, its tab folder and all four tables, so every widget
 * event here lands in placeItem.
 */
public final class OrdersWindow extends BaseDialog implements PositionCallback {
  /**
   * Host screen, used to close or exit this window, to stack StockDetailWindow on top and to send
   * packets.
   */
  private GameController mainWindow;
  private TabFolder orderTable;
  /**
   * One table per tab, in tab order 0 to 3. selectedTab maps the folder's selected index back to
   * these.
   */
  private Table allTab;
  private Table buyTab;
  private Table sellTab;
  private Table dealTab;
  /**
   * Both buttons are hidden after every refresh and shown once a table reports a selection, so
   * they only act on a row picked in the current view.
   */
  private MediaItem tradeButton;
  private MediaItem revokeButton;

  public OrdersWindow(GameController mainWindow) {
    super("我的挂单", GameController.getScreenWidth(), GameController.getScreenHeight());
    this.mainWindow = mainWindow;
    Widget2 target = mainWindow.getTopWidget();
    // The back button takes the top window's title as its label, and falls back to "返回" when there
    // is no top window or the tag is empty.
    if((target == null) || "".equals(target.getTitle())) addPrimaryButton("返回", this);
    else addPrimaryButton(target.getTitle(), this);
    addSecondaryButton("关闭", this);

    WidgetContainer body = getBody();
    // Four columns: the tab folder spans all four over six rows, then the coin panel takes two and
    // each button takes one, so the lower band fills 2+1+1=4.
    body.setLayoutManager(new GridAlgorithm(4));
    orderTable = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 1);
    orderTable.listener = this;
    CellParams params = new CellParams();
    params.colSpan    = 4;
    params.rowSpan    = 6;
    params.horizontalAlign = 3;
    params.verticalAlign   = 3;
    orderTable.setSkin(params);
    body.addChild(orderTable);

    allTab = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
    addColumns(allTab);
    orderTable.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "全部"), allTab);

    buyTab = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
    addColumns(buyTab);
    orderTable.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "买入"), buyTab);

    sellTab = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
    addColumns(sellTab);
    orderTable.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "卖出"), sellTab);

    dealTab = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
    addColumns(dealTab);
    orderTable.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "成交"), dealTab);

    CoinPanel exchangeInfo = new CoinPanel(Theme.INSTANCE.loadingStyle, 0, (byte) 4);
    params = new CellParams();
    params.colSpan       = 2;
    params.horizontalAlign = 3;
    exchangeInfo.setSkin(params);
    body.addChild(exchangeInfo);

    tradeButton = new MediaItem(Theme.INSTANCE.cardStyle, "买/卖");
    tradeButton.setPlayer(this);
    body.addChild(tradeButton);

    revokeButton = new MediaItem(Theme.INSTANCE.cardStyle, "撤单");
    revokeButton.setPlayer(this);
    body.addChild(revokeButton);

    // Runs last, after all four tables and both buttons exist, which refresh needs if the
    // selection reaches placeItem.
    orderTable.selectTab(0);
  }

  private Table selectedTab() {
    // Any index outside 0..3 falls back to the all tab, so callers always get a table.
    switch(orderTable.selected){
      case 0:          return allTab;
      case 1:          return buyTab;
      case 2:          return sellTab;
      case 3:          return dealTab;
      default:         return allTab;
    }
  }

  /**
   * Makes this window the table's listener, so row picks reach placeItem as a Table widget. The
   * header's ten grid columns split 1+3+2+2+2 for side, name, price, quantity and settlement, the
   * same spans refresh gives each row, so header and cells line up.
   */
  private void addColumns(Table table) {
    table.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
    table.listener = this;

    WidgetContainer header = table.header;
    header.setLayoutManager(new GridAlgorithm(10));
    header.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "买/卖"));

    Label labelName   = new Label(Theme.INSTANCE.tagPlainStyle, "名称");
    CellParams params = new CellParams();
    params.colSpan    = 3;
    labelName.setSkin(params);
    header.addChild(labelName);

    Label labelPrice = new Label(Theme.INSTANCE.tagPlainStyle, "单价");
    params           = new CellParams();
    params.colSpan   = 2;
    labelPrice.setSkin(params);
    header.addChild(labelPrice);

    Label labelQuantity = new Label(Theme.INSTANCE.tagPlainStyle, "数量");
    params              = new CellParams();
    params.colSpan      = 2;
    labelQuantity.setSkin(params);
    header.addChild(labelQuantity);

    Label labelSettle = new Label(Theme.INSTANCE.tagPlainStyle, "结算");
    params            = new CellParams();
    params.colSpan    = 2;
    labelSettle.setSkin(params);
    header.addChild(labelSettle);
  }

  /**
   * Rebuilds only the selected tab's table: it clears the rows, then adds one row per matching
   * record from FlagStore's current records. The other tabs keep their old rows until they are
   * selected again.
   */
  public final void refresh() {
    ExchangeOrder[] records = FlagStore.instance.getRecords();
    Style sellStyle         = Theme.INSTANCE.styleWithColor(14483456);
    Style buyStyle          = Theme.INSTANCE.styleWithColor(65280);
    TextFont priceFont     = Theme.INSTANCE.defaultPadding.copy();
    priceFont.setColor(16777215);
    Style priceStyle = new Style(new Transform[]{new ImageDrawable(IconCache.INSTANCE.getUubIcon(2))}, new TextFont[]{priceFont});
    Style completeStyle = Theme.INSTANCE.styleWithColor(13421772);
    Style activeStyle   = Theme.INSTANCE.styleWithColor(65280);
    Style partialStyle  = Theme.INSTANCE.styleWithColor(16776960);
    Table tab           = selectedTab();
    TableView body      = tab.body;
    body.clearRows();

    for(int i = 0; i < records.length; i++){
      // The buy and sell tabs list open orders, the deal tab lists orders with nothing left, the all tab lists every order.
      boolean shown;
      if(tab == buyTab) shown = (records[i].side == 0) && (records[i].remaining != 0);
      else if(tab == sellTab) shown = (records[i].side == 1) && (records[i].remaining != 0);
      else shown = (tab != dealTab) || (records[i].remaining <= 0);
      if(!shown) continue;

      // The name and its quality color come from the bank's article for the record's item id.
      Article item = GameState.INSTANCE.getBank().getArticle(records[i].itemId);
      TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
      row.setLayoutManager(new GridAlgorithm(10));
      // A side other than 0 or 1 adds no side label, which leaves that row one cell short.
      if(records[i].side == 0) row.addChild(new Label(buyStyle, "买入"));
      else if(records[i].side == 1) row.addChild(new Label(sellStyle, "卖出"));

      Label name        = new Label(Theme.INSTANCE.styleWithColor(TooltipText.qualityColor(item)), item.getName());
      CellParams params  = new CellParams();
      params.colSpan     = 3;
      params.horizontalAlign = 0;
      name.setSkin(params);
      row.addChild(name);

      Label price       = new Label(priceStyle, Integer.toString(records[i].price));
      params             = new CellParams();
      params.colSpan     = 2;
      price.setSkin(params);
      row.addChild(price);

      // Shows filled over total. For example, total 10 with remaining 4 gives "6/10".
      int completed    = records[i].total - records[i].remaining;
      String quantity = completed + "/" + records[i].total;
      Label quantityLabel;
      // Nothing filled (remaining equals total, as in "0/10") uses completeStyle. Partly filled
      // ("6/10") uses partialStyle. Remaining of 0 or less ("10/10") uses activeStyle.
      if(records[i].remaining == records[i].total) quantityLabel = new Label(completeStyle, quantity);
      else if(records[i].remaining > 0) quantityLabel = new Label(partialStyle, quantity);
      else quantityLabel = new Label(activeStyle, quantity);

      params         = new CellParams();
      params.colSpan = 2;
      quantityLabel.setSkin(params);
      row.addChild(quantityLabel);

      Label settlement = new Label(priceStyle, Integer.toString(records[i].settlement));
      params = new CellParams();
      params.colSpan = 2;
      settlement.setSkin(params);
      row.addChild(settlement);
      // placeItem reads this tag back to find the order behind the selected row.
      row.setTag(records[i]);
      body.addRow(row);
    }

    // Rebuilding the rows drops any selection, so the buttons wait for a new pick.
    tradeButton.setVisible(false);
    revokeButton.setVisible(false);
  }

  @Override
  public final void placeItem(Widget widget, int index) {
    // Dispatches on the widget that raised the event; index is not read.
    if(widget == primaryButton){
      mainWindow.closeTopScreen();
    } else if(widget == secondaryButton) {
      mainWindow.onExit();
    } else if(widget == tradeButton) {
      // Opens the detail window with the item's position in FlagStore, not the raw item id,
      // because StockDetailWindow passes it to loadItem.
      TableView body    = selectedTab().body;
      ExchangeOrder order = (ExchangeOrder)body.getRow(body.selectedIndex).getTag();
      mainWindow.addChild(new StockDetailWindow(mainWindow, FlagStore.instance.indexOf(order.itemId)));
    } else if(widget == revokeButton) {
      TableView body   = selectedTab().body;
      ExchangeOrder order = (ExchangeOrder)body.getRow(body.selectedIndex).getTag();
      // Nothing changes locally, so the order stays listed until refresh runs again.
      mainWindow.getHost().sendPacket(PacketCodec.encodeRequest0xFE05(order.orderId), false);
    } else if(widget instanceof Table){
      tradeButton.setVisible(true);
      revokeButton.setVisible(true);
    } else if(widget == orderTable){
      refresh();
    }
  }
}
