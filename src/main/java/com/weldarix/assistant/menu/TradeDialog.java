/*
 * Collects a price and quantity to buy or sell one item, chosen by its FlagStore index, and sends
 * the order. Each edit of either field re-clamps it and redraws the total as price times quantity.
 * Confirm checks both values and closes the dialog. A buy then checks overflow and gold before
 * sending 0xFE03, while a sell sends 0xFE04 directly. Afterwards the item's flag is set.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.InputField;
import com.weldarix.c.game.GameState;
import com.weldarix.item.Article;
import com.weldarix.cache.store.FlagStore;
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

public final class TradeDialog extends BaseDialog implements PositionCallback {
  private GameController owner;
  private int itemIndex;
  private boolean isBuy;
  private InputField priceField;
  private InputField quantityField;
  private Label totalLabel;
  private MediaItem confirmButton;
  private MediaItem cancelButton;

  public TradeDialog(GameController owner, int itemIndex, boolean isBuy) {
    // Width is w*3/5 and height is (h*3)>>2. For example, 400x320 gives 240x240.
    super(isBuy?"买入":"卖出", GameController.getScreenWidth() * 3 / 5, GameController.getScreenHeight() * 3 >> 2);
    setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
    this.owner     = owner;
    this.itemIndex = itemIndex;
    this.isBuy     = isBuy;

    WidgetContainer body      = getBody();
    body.setLayoutManager(new GridAlgorithm(8));

    Label priceLabel   = new Label(Theme.INSTANCE.selectedTileStyle, "单价");
    CellParams params = new CellParams();
    params.colSpan    = 2;
    priceLabel.setSkin(params);
    body.addChild(priceLabel);

    priceField        = new InputField(Theme.INSTANCE.bannerStyle, "单价", "0", 9, 2);
    priceField.setListener(this);
    params            = new CellParams();
    params.colSpan    = 5;
    params.horizontalAlign = 3;
    priceField.setSkin(params);
    body.addChild(priceField);

    Label quantityLabel = new Label(Theme.INSTANCE.selectedTileStyle, "数量");
    params              = new CellParams();
    params.colSpan      = 2;
    quantityLabel.setSkin(params);
    body.addChild(quantityLabel);

    // A buy starts at 1. A sell starts at the owned count and shows it as the cap, so 7 owned
    // gives the hint "数量(≤7)" and the text "7".
    if(isBuy) quantityField = new InputField(Theme.INSTANCE.bannerStyle, "数量", "1", 9, 2);
    else {
      Article article = FlagStore.instance.loadItem(itemIndex);
      int maxCount  = GameState.INSTANCE.getPlayer().stepPath.countArticle(article.getId());
      quantityField  = new InputField(Theme.INSTANCE.bannerStyle, "数量(≤" + maxCount + ")", Integer.toString(maxCount), 9, 2);
    }

    quantityField.setListener(this);
    params              = new CellParams();
    params.colSpan      = 5;
    params.horizontalAlign = 3;
    quantityField.setSkin(params);
    body.addChild(quantityField);

    Label settlementLabel = new Label(Theme.INSTANCE.selectedTileStyle, "结算");
    params                = new CellParams();
    params.colSpan        = 2;
    settlementLabel.setSkin(params);
    body.addChild(settlementLabel);

    TextFont totalFont     = Theme.INSTANCE.defaultPadding.copy();
    totalFont.setColor(16776960);
    Style totalStyle       = new Style(new Transform[]{new ImageDrawable(IconCache.INSTANCE.getUubIcon(2))}, new TextFont[]{totalFont});
    // Starts at "0", which matches the price field's initial "0", and only changes after an edit.
    totalLabel             = new Label(totalStyle, "0", 20);
    params                 = new CellParams();
    params.colSpan         = 5;
    params.horizontalAlign = 3;
    totalLabel.setSkin(params);
    body.addChild(totalLabel);

    confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
    confirmButton.setPlayer(this);
    params        = new CellParams();
    params.colSpan = 4;
    confirmButton.setSkin(params);
    body.addChild(confirmButton);

    cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
    cancelButton.setPlayer(this);
    params        = new CellParams();
    params.colSpan = 4;
    cancelButton.setSkin(params);
    body.addChild(cancelButton);
  }

  /**
   * Empty fields count as 0. For example, price 150 and quantity 4 show "600". The product is not
   * range-checked here; only a buy confirm runs isSafeMultiply.
   */
  private void updateTotal() {
    int price = priceField.isEmpty()?0:ByteUtils.parseIntOrZero(priceField.getText());
    int qty   = quantityField.isEmpty()?0:ByteUtils.parseIntOrZero(quantityField.getText());
    totalLabel.setText(Integer.toString(price * qty));
  }

  @Override
  public final void placeItem(Widget widget, int index){
    // Invalid input posts a message and returns before closeTopScreen, so the dialog stays open.
    // Price is checked first, so only one message appears.
    if(widget == confirmButton) {
      int price = priceField.isEmpty()?0:ByteUtils.parseIntOrZero(priceField.getText());
      if(price <= 0) {
        owner.postMessage(StringReplacer.replaceAll("请输入有效${0}值", "${0}", "单价"), 16776960);
        return;
      }
      int quantity = quantityField.isEmpty()?0:ByteUtils.parseIntOrZero(quantityField.getText());
      if(quantity <= 0) {
        owner.postMessage(StringReplacer.replaceAll("请输入有效${0}值", "${0}", "数量"), 16776960);
        return;
      }
      // The dialog closes on every branch, before a recharge hint opens, so the hint stays.
      owner.closeTopScreen();
      if(isBuy){
        // On overflow both fields are cleared and nothing is sent.
        if(!ByteUtils.isSafeMultiply(price, quantity)) {
          owner.postMessage("输入值过大", 16776960);
          priceField.setText("");
          quantityField.setText("");
        } else {
          int total = price * quantity;
          // For example, 150 × 4 = 600 against 500 gold opens the recharge hint and sends no
          // packet.
          if(total > GameState.INSTANCE.getPlayer().getGold()) {
            owner.addChild(new RechargeHintDialog(owner, (byte)2));
          } else {
            Article article = FlagStore.instance.loadItem(itemIndex);
            owner.getHost().sendPacket(PacketCodec.encodeRequest0xFE03(article.getId(), quantity, price), false);
          }
        }
      } else {
        // A sell has no gold or overflow check. Its quantity was already capped at the owned count
        // on edit.
        Article article = FlagStore.instance.loadItem(itemIndex);
        owner.getHost().sendPacket(PacketCodec.encodeRequest0xFE04(article.getId(), quantity, price), false);
      }
      // Reached after every buy or sell branch, including a refused buy, so the item is always
      // flagged.
      FlagStore.instance.setFlag(itemIndex);
    } else if(widget == cancelButton) {
      owner.closeTopScreen();
    } else if(widget == priceField) {
      // A negative price resets to "0" before the total is redrawn.
      int price = priceField.isEmpty()?0:ByteUtils.parseIntOrZero(priceField.getText());
      if(price < 0) priceField.setText("0");
      updateTotal();
    } else if(widget == quantityField) {
      int quantity = quantityField.isEmpty()?0:ByteUtils.parseIntOrZero(quantityField.getText());
      if(quantity < 0) quantityField.setText("0");
      else if(!isBuy) {
        Article article = FlagStore.instance.loadItem(itemIndex);
        int maxCount  = GameState.INSTANCE.getPlayer().stepPath.countArticle(article.getId());
        if(quantity > maxCount) {
          quantityField.setText(Integer.toString(maxCount));
          owner.postMessage(StringReplacer.replaceAll("最多${0}个可卖出，绑定物品不能交易", "${0}", Integer.toString(maxCount)), 16776960);
        }
      }
      updateTotal();
    }
  }
}
