/*
 * Shows a priced list of experience options for time spent offline and lets the player buy one.
 * The constructor builds a three-column body holding a four-column table, with one row per option
 * tagged with its price, plus a coin panel and a select button. Pressing select reads the selected
 * row's price tag and opens either a recharge hint or a confirmation dialog that reuses the
 * confirm and cancel buttons made here. Confirm sends the selected row index to the server, and
 * all three buttons report to placeItem.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.ConfirmDialog;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.game.GameState;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.IconCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

public final class OfflineExpScreen extends BaseDialog implements PositionCallback {
   private GameController host;
   private Table expPicker;
   private MediaItem selectButton;
   /**
    * Confirm and cancel are never added to this body; they are kept as fields so placeItem can
    * hand them to the ConfirmDialog it builds.
    */
   private MediaItem confirmButton;
   private MediaItem cancelButton;

   public OfflineExpScreen(GameController host, long offlineTime, String[] expNames, int[] expValues, int[] prices) {
      // Width is two thirds of the screen because division binds tighter than the shift: 480 gives
      // 480 / 3 = 160, then 160 << 1 = 320. Height leaves 32 pixels of the screen free.
      super("离线经验 ×" + TextFormat.formatDuration(offlineTime), GameController.getScreenWidth() / 3 << 1, GameController.getScreenHeight() - 32);
      this.host = host;
      this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
      WidgetContainer body = this.getBody();
      // The table spans all three body columns and four rows, and the coin panel takes two columns
      // beside the select button.
      body.setLayoutManager(new GridAlgorithm(3));
      this.expPicker = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
      this.expPicker.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
      CellParams tableParams = new CellParams();
      tableParams.colSpan = 3;
      tableParams.rowSpan = 4;
      tableParams.horizontalAlign = 3;
      tableParams.verticalAlign = 3;
      this.expPicker.setSkin(tableParams);
      body.addChild(this.expPicker);
      WidgetContainer headerRows = this.expPicker.header;
      // Header and data rows share a four-column grid so the columns line up: multiplier takes one
      // cell, experience two and price one.
      headerRows.setLayoutManager(new GridAlgorithm(4));
      headerRows.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "倍数"));
      Label headerExp = new Label(Theme.INSTANCE.tagPlainStyle, "经验");
      CellParams expCell = new CellParams();
      expCell.colSpan = 2;
      headerExp.setSkin(expCell);
      headerRows.addChild(headerExp);
      headerRows.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "价格"));
      TextFont expFont = Theme.INSTANCE.defaultPadding.copy();
      expFont.setColor(16711935);
      Style expStyle = new Style(new Transform[]{new ImageDrawable(IconCache.INSTANCE.getUubIcon(4))}, new TextFont[]{expFont});
      TextFont priceFont = Theme.INSTANCE.defaultPadding.copy();
      priceFont.setColor(16776960);
      Style priceStyle = new Style(new Transform[]{new ImageDrawable(IconCache.INSTANCE.getUubIcon(3))}, new TextFont[]{priceFont});
      TableView table = this.expPicker.body;

      // The loop runs over expNames, so expValues and prices must be at least as long or the
      // indexing throws. Any extra entries they hold are ignored.
      for(int i = 0; i < expNames.length; ++i) {
         TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
         row.setLayoutManager(new GridAlgorithm(4));
         row.addChild(new Label(Theme.INSTANCE.selectedTileStyle, expNames[i]));
         Label expLabel = new Label(expStyle, TextFormat.formatGrouped(expValues[i]));
         CellParams expSpan = new CellParams();
         expSpan.colSpan = 2;
         expLabel.setSkin(expSpan);
         row.addChild(expLabel);
         row.addChild(new Label(priceStyle, TextFormat.formatGrouped(prices[i])));
         // Boxing the price onto the row lets placeItem read it back from whichever row is
         // selected.
         row.setTag(new Integer(prices[i]));
         table.addRow(row);
      }

      // Preselecting the first row gives select a row to read, as long as at least one option
      // exists.
      table.setSelectedIndex(0);
      CoinPanel goldPanel = new CoinPanel(Theme.INSTANCE.loadingStyle, 0, (byte)8);
      CellParams goldCell = new CellParams();
      goldCell.colSpan = 2;
      goldCell.horizontalAlign = 3;
      goldPanel.setSkin(goldCell);
      body.addChild(goldPanel);
      this.selectButton = new MediaItem(Theme.INSTANCE.cardStyle, "选择");
      this.selectButton.setPlayer(this);
      body.addChild(this.selectButton);
      this.confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
      this.confirmButton.setPlayer(this);
      this.cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
      this.cancelButton.setPlayer(this);
   }

   /**
    * Select compares the selected price with both bonus and gold and shows the recharge hint only
    * when the price exceeds both. For example, price 500 with bonus 300 and gold 600 still opens
    * the confirmation. Confirm dismisses first, then sends the selected index as one byte and
    * plays jingle 0. Cancel asks the host to close its top screen.
    */
   @Override
   public final void placeItem(Widget selectedRow, int action) {
      if(selectedRow == this.selectButton) {
         TableView table = this.expPicker.body;
         TableRow row = table.getRow(table.selectedIndex);
         int price = ((Integer)row.getTag()).intValue();
         Navigator player = GameState.INSTANCE.getPlayer();
         if(price > player.getBonus() && price > player.getGold()) {
            this.host.addChild(new RechargeHintDialog(this.host, (byte)3));
         } else {
            this.host.addChild(new ConfirmDialog(this.host, this.title, new MediaItem[]{this.confirmButton, this.cancelButton}));
         }
      } else if(selectedRow == this.confirmButton) {
         this.dismiss();
         this.host.getHost().sendPacket(PacketCodec.encodeRequest0x1C((byte)this.expPicker.body.selectedIndex), true);
         GameState.INSTANCE.getSound().playJingle(0);
      } else if(selectedRow == this.cancelButton) {
         this.host.closeTopScreen();
      }
   }
}
