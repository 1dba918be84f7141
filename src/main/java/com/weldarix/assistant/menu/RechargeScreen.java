/*
 * Full-screen shop that splits a Task array into tabs, where each run of consecutive tasks with
 * the same label shares one ShopShelf. Each row is tagged with its index into the array. When a
 * shelf reports event 2, placeItem opens ItemPurchaseDialog with that task, the tab index given to
 * the constructor and the array index. The primary button closes the screen and the secondary
 * button starts payment through ChargeCatalog.
 */
package com.weldarix.assistant.menu;

import com.weldarix.client.lookup.Task;
import com.weldarix.pay.ChargeCatalog;
import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.ShopItemRow;
import com.weldarix.shop.ui.ShopShelf;
import com.weldarix.shop.ui.ShopTipLabel;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;

public final class RechargeScreen extends BaseDialog implements PositionCallback {

    /**
     * This index is passed through unchanged to every ItemPurchaseDialog opened from this screen.
     */
    private int groupIndex;
    /**
     * The array is kept so placeItem can map a row's Integer tag back to its Task.
     */
    private Task[] items;
    private GameController host;

    public RechargeScreen(GameController host, int tabIndex, String title, Task[] list) {
        super(title, GameController.getScreenWidth(), GameController.getScreenHeight());
        groupIndex = tabIndex;
        items = list;
        this.host = host;
        Widget2 top = host.getTopWidget();
        if (top != null && !"".equals(top.getTitle())) {
            addPrimaryButton(top.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        // The secondary button does not close this screen. It only calls
        // ChargeCatalog.startPayment with the host.
        addSecondaryButton("充值", this);

        WidgetContainer mainPanel = getBody();
        mainPanel.setLayoutManager(new GridAlgorithm(4));

        WidgetContainer leftPanel = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        leftPanel.setLayoutManager(new GridAlgorithm(1));
        mainPanel.addChild(leftPanel);
        CoinPanel coins = new CoinPanel(Theme.INSTANCE.loadingStyle, 1, (byte) 8);
        CellParams slot = new CellParams();
        slot.rowSpan = 2;
        slot.horizontalAlign = 3;
        coins.setSkin(slot);
        leftPanel.addChild(coins);

        ShopTipLabel hintLabel = new ShopTipLabel(host);
        slot = new CellParams();
        slot.rowSpan = 5;
        slot.verticalAlign = 2;
        hintLabel.setSkin(slot);
        leftPanel.addChild(hintLabel);

        TabFolder categoryTabs = new TabFolder(
                Theme.INSTANCE.rowStyleFallback,
                Theme.INSTANCE.navStyle,
                Theme.INSTANCE.navStyleAlt,
                0);
        slot = new CellParams();
        slot.colSpan = 3;
        slot.horizontalAlign = 3;
        slot.verticalAlign = 3;
        categoryTabs.setSkin(slot);
        mainPanel.addChild(categoryTabs);

        // A single ItemSlotView instance is shared by every row on every tab.
        ItemSlotView renderer = new ItemSlotView(5);
        ShopShelf currentPanel = null;
        // currentGroup starts as null, so the first task always opens a tab, provided its label is
        // non-null.
        String currentGroup = null;
        // a new tab starts whenever the task label changes
        for (int i = 0; i < list.length; i++) {
            Task task = list[i];
            // Tasks are grouped only when their labels are adjacent. For example, labels A, A, B,
            // A produce three tabs, A, B and A, and the second A tab holds only the last task.
            if (!task.label.equals(currentGroup)) {
                currentGroup = task.label;
                currentPanel = new ShopShelf(Theme.INSTANCE.noticeStyle, 2);
                currentPanel.listener = this;
                categoryTabs.addTab(new TabItem(Theme.INSTANCE.panelStyle, currentGroup), currentPanel);
            }
            ShopItemRow item = new ShopItemRow(Theme.INSTANCE.pairStyleB, task, renderer);
            // The tag is the index in the whole array, not the position within the shelf. For
            // example, the first row of the second tab above is tagged 2.
            item.setTag(Integer.valueOf(i));
            currentPanel.addItem(item);
        }
    }

    @Override
    public final void placeItem(Widget source, int event) {
        if (source == primaryButton) {
            host.closeTopScreen();
        } else if (source == secondaryButton) {
            ChargeCatalog.startPayment(host);
        } else if (source instanceof ShopShelf && event == 2) {
            ShopShelf shelf = (ShopShelf) source;
            // The selected shelf item's tag indexes items. This is valid because every row added
            // in the constructor carries such a tag.
            int index = ((Integer) shelf.getItem(shelf.selectedIndex).getTag()).intValue();
            host.addChild(new ItemPurchaseDialog(host, items[index], groupIndex, index));
        }
    }

}
