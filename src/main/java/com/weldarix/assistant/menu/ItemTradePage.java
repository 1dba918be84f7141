package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.shop.ui.FollowItem;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.ShopShelf;
import com.weldarix.cache.store.FlagStore;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

/**
 * Full-screen item exchange (道具交易所), opened from the NPC dialog. One FollowItem row per item
 * the exchange trades (the FlagStore ids, by index), marked 挂单中 while the player has an order
 * for it and 关注中 while it is watched. A row opens its StockDetailWindow, the secondary button
 * the player's orders.
 */
public final class ItemTradePage extends BaseDialog implements PositionCallback {
  private GameController owner;
  private ShopShelf itemShelf;
  private ItemSlotView cellView;

  public ItemTradePage(GameController owner) {
    super("道具交易所", GameController.getScreenWidth(), GameController.getScreenHeight());
    this.owner = owner;
    Widget2 target = owner.getTopWidget();
    // The back button takes the top window's title as its label, and falls back to "返回" when there
    // is no top window or the tag is empty.
    if((target == null) || "".equals(target.getTitle())) addPrimaryButton("返回", this);
    else addPrimaryButton(target.getTitle(), this);
    addSecondaryButton("我的挂单", this);

    WidgetContainer body = getBody();
    body.setLayoutManager(new GridAlgorithm(1));
    itemShelf = new ShopShelf(Theme.INSTANCE.noticeStyle, 3);
    itemShelf.listener = this;
    CellParams params = new CellParams();
    params.rowSpan         = 5;
    params.horizontalAlign = 3;
    params.verticalAlign   = 3;
    itemShelf.setSkin(params);
    body.addChild(itemShelf);

    body.addChild(new CoinPanel(Theme.INSTANCE.loadingStyle, 0, (byte) 4));

    cellView = new ItemSlotView(5);
    refresh();
  }

  /**
   * Rebuilds the rows from the FlagStore ids, orders and watch flags as they are now. The item
   * list comes with the exchange query the NPC dialog sends as it opens this page, so the reply
   * handler calls this again once FlagStore holds it.
   */
  public final void refresh() {
    itemShelf.reset();
    for(int i = 0; i < FlagStore.instance.size(); i++){
      itemShelf.addItem(new FollowItem(Theme.INSTANCE.pairStyleB, i, "", cellView));
    }
  }

  @Override
  public final void placeItem(Widget widget, int index) {
    if(widget == primaryButton){
      owner.closeTopScreen();
    } else if(widget == secondaryButton) {
      owner.addChild(new OrdersWindow(owner));
    } else if(widget == itemShelf) {
      // The detail window takes the item's index in FlagStore, which is the row index.
      owner.addChild(new StockDetailWindow(owner, itemShelf.selectedIndex));
    }
  }
}
