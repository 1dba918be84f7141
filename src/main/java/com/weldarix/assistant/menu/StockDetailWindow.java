/*
 * Shows one exchange item chosen by its FlagStore index: a title in the item's quality color, a
 * price/quantity table, and buttons to view, watch, buy or sell it. The constructor builds the
 * layout and sends a 0xFE06 request with the item id. infoTable gets no rows here and watchButton
 * stays hidden. Buy and sell open TradeDialog for the same index, view opens an item popup, and
 * watch toggles and saves the index's flag in FlagStore.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.c.game.GameState;
import com.weldarix.item.Article;
import com.weldarix.item.Slot;
import com.weldarix.cache.store.FlagStore;
import com.weldarix.c.o.listener.Packet;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

public final class StockDetailWindow extends BaseDialog implements PositionCallback {
  private GameController owner;
  /**
   * An index into FlagStore, not an item id. loadItem and getId turn it into the article.
   */
  public int itemIndex;
  public Table infoTable;
  private MediaItem viewButton;
  public MediaItem watchButton;
  private MediaItem buyButton;
  private MediaItem sellButton;

  public StockDetailWindow(GameController owner, int itemIndex) {
    // Two thirds of the screen width, since / binds before <<. For example, width 240 gives 80 <<
    // 1 = 160, centered at 120.
    super("", GameController.getScreenWidth() / 3 << 1, GameController.getScreenHeight());
    setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
    this.owner = owner;
    this.itemIndex = itemIndex;
    Article article = FlagStore.instance.loadItem(itemIndex);
    title = article.getName();
      // Replace the plain title with one tinted by the item's quality
      removeChild(titleLabel);
      Style style = Theme.INSTANCE.tagStyle.copy();
      style.getFont(0).setColor(TooltipText.qualityColor(article));
      Label title = new Label(style, this.title);
      // Centers the new title because - binds before >>. For example, a 40-wide title in a
      // 160-wide dialog sits at (160-40)>>1 = 60.
      title.setLeft(getWidth() - title.getWidth() >> 1);
      title.setTop(titleLabel.getTop());
      titleLabel = title;
      addChild(title);
    WidgetContainer body = getBody();
    // Five columns: the table spans all five over four rows, and the buttons fill the next band as
    // 1+2+1+1=5.
    body.setLayoutManager(new GridAlgorithm(5));

    infoTable = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
    infoTable.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
    infoTable.listener = this;
    CellParams params = new CellParams();
    params.colSpan = 5;
    params.rowSpan = 4;
    params.horizontalAlign = 3;
    params.verticalAlign = 3;
    infoTable.setSkin(params);
    body.addChild(infoTable);

    WidgetContainer header = infoTable.header;
    header.setLayoutManager(new GridAlgorithm(5));

    header.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "买/卖"));

    Label labelPrice = new Label(Theme.INSTANCE.tagPlainStyle, "单价");
    params = new CellParams();
    params.colSpan = 2;
    labelPrice.setSkin(params);
    header.addChild(labelPrice);

    Label labelQuantity = new Label(Theme.INSTANCE.tagPlainStyle, "数量");
    params = new CellParams();
    params.colSpan = 2;
    labelQuantity.setSkin(params);
    header.addChild(labelQuantity);

    viewButton = new MediaItem(Theme.INSTANCE.cardStyle, "查看");
    viewButton.setPlayer(this);
    body.addChild(viewButton);

    watchButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消关注");
    watchButton.setPlayer(this);
    // Starts hidden with the text for the flag-set state, which placeItem also shows after setting
    // the flag.
    watchButton.setVisible(false);
    params = new CellParams();
    params.colSpan = 2;
    watchButton.setSkin(params);
    body.addChild(watchButton);

    buyButton = new MediaItem(Theme.INSTANCE.cardStyle, "买入");
    buyButton.setPlayer(this);
    body.addChild(buyButton);

    sellButton = new MediaItem(Theme.INSTANCE.cardStyle, "卖出");
    sellButton.setPlayer(this);
    body.addChild(sellButton);

    // Selling is offered only while the player holds at least one of the item.
    sellButton.setVisible(GameState.INSTANCE.getPlayer().stepPath.countArticle(article.getId()) > 0);
    Packet packet = PacketCodec.encodeRequest0xFE06(article.getId());
    owner.getHost().sendPacket(packet, true);
  }

  @Override
  public final void placeItem(Widget widget, int index) {
    if(widget == buyButton) {
      owner.addChild(new TradeDialog(owner, itemIndex, true));
    }
    else if(widget == sellButton) {
      owner.addChild(new TradeDialog(owner, itemIndex, false));
    }
    else if(widget == watchButton) {
      // Each toggle saves at once. The text then names the next action: after clearing it reads
      // 关注, after setting it reads 取消关注.
      if (FlagStore.instance.isSet(itemIndex)) {
        FlagStore.instance.clearFlag(itemIndex);
        FlagStore.instance.save();
        watchButton.setText("关注");
      } else {
        FlagStore.instance.setFlag(itemIndex);
        FlagStore.instance.save();
        watchButton.setText("取消关注");
      }
    }
    else if(widget == viewButton) {
      // The popup gets a slot of count 1 built from the item id at this index.
      Slot slot   = new Slot();
      slot.articleId = FlagStore.instance.getId(itemIndex);
      slot.count  = 1;
      owner.addChild(new ItemInfoPopup(slot));
    }
  }
}
