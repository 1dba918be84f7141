/*
 * Runs the equipment auction screen: three tabs (all items, my lots, my sales) each list auction
 * entries in a shelf, with filter, paging and sell buttons below. placeItem is the one listener
 * for every widget here. Paging and filter changes update the per-tab page counter and select a
 * tab again, and the tabs branch sends an auction query packet for the selected tab and its page.
 * refreshList fills the current tab's shelf from the given entries and updates the paging
 * controls.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.util.StringReplacer;
import com.weldarix.game.ui.GameController;
import com.weldarix.inventory.Quota;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.settings.ui.FilterDialog;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.shop.ui.ItemCard;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.ShopShelf;

public final class EquipmentAuctionScreen extends com.weldarix.ui.widget.BaseDialog implements PositionCallback {
   private ShopShelf allItemsList;
   private ShopShelf myAuctionList;
   private ShopShelf mySellList;
   private MediaItem filterButton;
   private Label pageLabel;
   private MediaItem nextPageButton;
   private MediaItem prevPageButton;
   private TabFolder tabs;
   private FilterDialog filterDialog;
   private GameController game;
   private static final String[] tabLabels = {
           "分类", "等级", "品质", "排序"
   };
   /**
    * Option rows in the same order as tabLabels; the four indices FilterDialog reports are sent in
    * this order in the query.
    */
   private static final String[][] filterOptions = {
           TooltipText.slotNames, {"1+", "10+", "20+", "30+", "40+", "50+", "60+"}, TooltipText.qualityNames, {"分类", "品质", "等级", "价格"}
   };
   // Current page of each tab
   private byte[] pages = {1, 1, 1};

   /**
    * Lays out a 9-column grid: the tab folder spans all 9 columns and 4 rows, then one row holds
    * the coin panel (2), filter (4), previous (1), page label (1) and next (1), which sums to 9.
    */
   public EquipmentAuctionScreen(GameController controller) {
      super("装备拍卖行", GameController.getScreenWidth(), GameController.getScreenHeight());
      this.game = controller;
      // The primary button takes the top widget's title when it is non-empty, otherwise the
      // default back text.
      Widget2 backTarget = controller.getTopWidget();
      if (backTarget != null && !"".equals(backTarget.getTitle())) {
         this.addPrimaryButton(backTarget.getTitle(), this);
      } else {
         this.addPrimaryButton("返回", this);
      }

      this.addSecondaryButton("拍卖装备", this);
      WidgetContainer container = this.getBody();
      container.setLayoutManager(new GridAlgorithm(9));
      this.tabs = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 0);
      this.tabs.listener = this;
      CellParams tabsParams = new CellParams();
      tabsParams.colSpan = 9;
      tabsParams.rowSpan = 4;
      tabsParams.horizontalAlign = 3;
      tabsParams.verticalAlign = 3;
      this.tabs.setSkin(tabsParams);
      container.addChild(this.tabs);
      this.allItemsList = new ShopShelf(Theme.INSTANCE.noticeStyle, 3);
      this.allItemsList.listener = this;
      this.tabs.addTab(new TabItem(Theme.INSTANCE.panelStyle, "全部"), this.allItemsList);
      this.myAuctionList = new ShopShelf(Theme.INSTANCE.noticeStyle, 3);
      this.myAuctionList.listener = this;
      this.tabs.addTab(new TabItem(Theme.INSTANCE.panelStyle, "我的拍品"), this.myAuctionList);
      this.mySellList = new ShopShelf(Theme.INSTANCE.noticeStyle, 3);
      this.mySellList.listener = this;
      this.tabs.addTab(new TabItem(Theme.INSTANCE.panelStyle, "我的卖品"), this.mySellList);
      CoinPanel coinPanel = new CoinPanel(Theme.INSTANCE.loadingStyle, 0, (byte)4);
      CellParams coinParams = new CellParams();
      coinParams.colSpan = 2;
      coinParams.horizontalAlign = 3;
      coinPanel.setSkin(coinParams);
      container.addChild(coinPanel);
      // Created with the starred text, then set to plain text because nothing is selected yet; the
      // star returns when the dialog reports a selection.
      this.filterButton = new MediaItem(Theme.INSTANCE.cardStyle, "* 筛选");
      this.filterButton.setText("筛选");
      this.filterButton.setPlayer(this);
      CellParams filterParams = new CellParams();
      filterParams.colSpan = 4;
      this.filterButton.setSkin(filterParams);
      container.addChild(this.filterButton);
      this.prevPageButton = new MediaItem(Theme.INSTANCE.cardPressedStyle, "-");
      this.prevPageButton.setPlayer(this);
      container.addChild(this.prevPageButton);
      this.pageLabel = new Label(Theme.INSTANCE.selectedTileStyle, "", 3);
      CellParams pageLabelParams = new CellParams();
      pageLabelParams.horizontalAlign = 3;
      this.pageLabel.setSkin(pageLabelParams);
      container.addChild(this.pageLabel);
      this.nextPageButton = new MediaItem(Theme.INSTANCE.cardPressedStyle, "+");
      this.nextPageButton.setPlayer(this);
      container.addChild(this.nextPageButton);
      // One dialog instance is reused each time the filter button is pressed.
      this.filterDialog = new FilterDialog(controller, tabLabels, filterOptions, this);
      this.tabs.selectTab(0);
   }

   @Override
   public final void placeItem(Widget widget, int action) {
      if (widget == this.primaryButton) {
         this.game.closeTopScreen();
      } else if (widget == this.secondaryButton) {
         this.game.addChild(new AuctionSellPanel(this.game));
      } else if (widget == this.filterButton) {
         this.game.addChild(this.filterDialog);
      } else if (widget instanceof ShopShelf) {
         if (action == 2) {
            ShopShelf shelf = (ShopShelf)widget;
            Widget item = shelf.getItem(shelf.selectedIndex);
            // The tag is the Quota that refreshList attached to each card.
            Quota quota = (Quota)item.getTag();
            this.game.addChild(new AuctionDetailDialog(this.game, quota));
         }
      } else if (widget == this.nextPageButton) {
         byte tabIndex = (byte)this.tabs.selected;
         int page = this.pages[tabIndex] + 1;
         // Pages are bytes, so at 127 the press does nothing instead of storing 128, which would
         // wrap to -128.
         if (page <= 127) {
            this.pages[tabIndex] = (byte)page;
            this.tabs.selectTab(this.tabs.selected);
         }
      } else if (widget == this.prevPageButton) {
         int tabIndex = this.tabs.selected;
         int page = this.pages[tabIndex] - 1;
         // Page 1 is the floor; previous on page 1 changes nothing.
         if (page > 0) {
            this.pages[tabIndex] = (byte)page;
            this.tabs.selectTab(this.tabs.selected);
         }
      } else if (widget == this.filterDialog) {
         if (this.filterDialog.hasSelection()) {
            this.filterButton.setText("* 筛选");
         } else {
            this.filterButton.setText("筛选");
         }

         // A filter change sends the all-items tab back to page 1 and shows it.
         this.pages[0] = 1;
         this.tabs.selectTab(0);
      } else if (widget == this.tabs) {
         byte tabIndex = (byte)this.tabs.selected;
         this.filterButton.setVisible(tabIndex == 0);
         // The filter applies only to the "all" tab
         if (tabIndex == 0 && this.filterDialog.hasSelection()) {
            int[] selected = this.filterDialog.getSelectedIndices();
            // Indices are narrowed to byte, and the level index is widened again to short; indices
            // 0 to 6 pass through unchanged.
            this.game.getHost().sendPacket(PacketCodec.encodeAuctionQuery(tabIndex, this.pages[tabIndex], (byte)selected[0], (short)((byte)selected[1]), (byte)selected[2], (byte)selected[3]), true);
         } else {
            // With no filter, or on the two personal tabs, -1 is sent for every criterion.
            this.game.getHost().sendPacket(PacketCodec.encodeAuctionQuery(tabIndex, this.pages[tabIndex], (byte)-1, (short)-1, (byte)-1, (byte)-1), true);
         }
      }

   }

   /**
    * Replaces the current tab's shelf contents with one card per entry; an empty array clears the
    * shelf and hides next.
    */
   public final void refreshList(Quota[] quotas) {
      boolean flag = true;
      ShopShelf shelf = null;
      switch (this.tabs.selected) {
         case 0:
            shelf = this.allItemsList;
            break;
         case 1:
            shelf = this.myAuctionList;
            break;
         case 2:
            shelf = this.mySellList;
      }

      shelf.reset();
      ItemSlotView itemSlotView = new ItemSlotView(1);

      for (int i = 0; i < quotas.length; i++) {
         ItemCard itemCard = new ItemCard(Theme.INSTANCE.pairStyleB, quotas[i], itemSlotView);
         // The Quota tag is what placeItem reads back to open the detail dialog.
         itemCard.setTag(quotas[i]);
         shelf.addItem(itemCard);
      }

      this.prevPageButton.setVisible(this.pages[this.tabs.selected] > 1);
      // A full page holds 9 entries, so another page may follow
      this.nextPageButton.setVisible(quotas.length == 9);
      // Replaces the ${0} placeholder with the page number, so page 3 reads "3页".
      this.pageLabel.setText(StringReplacer.replaceAll("${0}页", "${0}", Byte.toString(this.pages[this.tabs.selected])));
   }

}
