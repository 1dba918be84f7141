/*
 * Builds a full-screen recipe browser for the current player. The title comes from the player's
 * badge. The body is a two-column grid holding two status bars and, beneath them, a tab folder
 * with one tab per group from the job's title list. Each tab holds a three-column shelf of recipe
 * cells loaded from RouteRegistry for that job and group, and each cell is tagged with its recipe.
 * placeItem maps the back button to closing the top screen, the close button to exiting, and
 * command 2 on a shelf to opening a CraftDialog for the selected recipe.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.pathing.ResourceCost;
import com.weldarix.pathing.RouteRegistry;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.ItemStockPanel;
import com.weldarix.shop.ui.ShopShelf;
import com.weldarix.shop.ui.StatusBar;
import com.weldarix.ui.widget.BaseDialog;

public final class OptionsScreen extends BaseDialog implements PositionCallback {
   // 界面控制器（负责打开、关闭和返回对话框）
   private GameController host;
   // 按分组显示配方的标签页容器
   private TabFolder optionList;

   public OptionsScreen(GameController owner) {
      // The player is read before super runs. Badge 1 selects the first title and any other value
      // selects the second.
      super(GameState.INSTANCE.getPlayer().getBadge() == 1 ? "机关术" : "草药学", GameController.getScreenWidth(), GameController.getScreenHeight());
      this.host = owner;

      Navigator player = GameState.INSTANCE.getPlayer();
      // The badge doubles as the index into jobTitles and as the job key for findRoutes, so it
      // must be a valid index.
      byte job = player.getBadge();

      // 当前界面有标题时，用它作为返回按钮的文字
      Widget2 parent = owner.getTopWidget();
      // "".equals does not throw when the title is null.
      if (parent != null && !"".equals(parent.getTitle())) {
         addPrimaryButton(parent.getTitle(), this);
      } else {
         addPrimaryButton("返回", this);
      }
      addSecondaryButton("关闭", this);

      WidgetContainer body = getBody();
      // Two columns let the two status bars share the first row.
      body.setLayoutManager(new GridAlgorithm(2));

      StatusBar hpBar = new StatusBar(player, 4, 0);
      CellParams hpLayout = new CellParams();
      hpLayout.horizontalAlign = 3;
      hpBar.setSkin(hpLayout);
      body.addChild(hpBar);

      StatusBar innerBar = new StatusBar(player, 3, 0);
      CellParams innerLayout = new CellParams();
      innerLayout.horizontalAlign = 3;
      innerBar.setSkin(innerLayout);
      body.addChild(innerBar);

      this.optionList = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 0);
      CellParams foldParams = new CellParams();
      // Spanning both columns gives the tab folder the full width below the status bars.
      foldParams.colSpan = 2;
      foldParams.rowSpan = 5;
      foldParams.horizontalAlign = 3;
      foldParams.verticalAlign = 3;
      this.optionList.setSkin(foldParams);
      body.addChild(this.optionList);

      // 每个分组一个标签页，页内列出该分组的全部配方
      String[] groupNames = TooltipText.jobTitles[job];
      // One cell-view instance is shared by every recipe cell in every tab.
      ItemSlotView matCellClass = new ItemSlotView(5);
      for (int g = 0; g < groupNames.length; g++) {
         TabItem tab = new TabItem(Theme.INSTANCE.panelStyle, groupNames[g]);
         ShopShelf matGrid = new ShopShelf(Theme.INSTANCE.noticeStyle, 3);
         matGrid.listener = this;
         // g is the tab's group index, so tab order follows the order of jobTitles.
         ResourceCost[] mats = RouteRegistry.instance.findRoutes(job, g);
         for (int c = 0; c < mats.length; c++) {
            ItemStockPanel matCell = new ItemStockPanel(mats[c], matCellClass);
            // The tag is how placeItem later recovers the recipe from a selected cell.
            matCell.setTag(mats[c]);
            matGrid.addItem(matCell);
         }
         this.optionList.addTab(tab, matGrid);
      }
   }

   @Override
   public final void placeItem(Widget target, int command) {
      // Buttons are matched by identity against those created by addPrimaryButton and
      // addSecondaryButton.
      if (target == this.primaryButton) {
         this.host.closeTopScreen();
      } else if (target == this.secondaryButton) {
         this.host.onExit();
      } else if (target instanceof ShopShelf && command == 2) {
         ShopShelf grid = (ShopShelf)target;
         // This depends on selectedIndex pointing at an existing cell, whose tag was set to a
         // ResourceCost in the constructor.
         ResourceCost cost = (ResourceCost)grid.getItem(grid.selectedIndex).getTag();
         // 打开所选配方的对话框
         host.addChild(new CraftDialog(host, cost));
      }
   }
}
