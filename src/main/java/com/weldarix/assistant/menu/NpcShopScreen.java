/*
 * Shows a full-screen NPC shop whose products are split into tabs by their label, one ShopShelf
 * per label. Each row is tagged with its product's index in the original array, so a shelf tap can
 * open ItemPurchaseDialog for the right product together with the shop mode. A CoinPanel below the
 * tabs receives a bit set built from the flag of every product.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.ShopItemRow;
import com.weldarix.shop.ui.ShopShelf;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.client.lookup.Task;
import com.weldarix.pay.ChargeCatalog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class NpcShopScreen extends BaseDialog implements PositionCallback {

    /**
     * Shop type from the constructor, passed unchanged to each purchase dialog.
     */
    private int mode;
    private Task[] products;
    private GameController game;

    public NpcShopScreen(GameController game, int type, String title, Task[] products) {
        super(title, GameController.getScreenWidth(), GameController.getScreenHeight());
        this.mode = type;
        this.products = products;
        this.game = game;

        Widget2 widget = game.getTopWidget();
        // The back button reuses the title of the current top widget when it has a non-empty one,
        // otherwise it falls back to a fixed label.
        if (widget != null && !"".equals(widget.getTitle())) {
            addPrimaryButton(widget.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        addSecondaryButton("充值", this);

        WidgetContainer body = getBody();
        body.setLayoutManager(new GridAlgorithm(1));

        TabFolder shopTabs = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 1);
        CellParams cellParams = new CellParams();
        cellParams.rowSpan = 5;
        cellParams.horizontalAlign = 3;
        cellParams.verticalAlign = 3;
        shopTabs.setSkin(cellParams);
        body.addChild(shopTabs);

        ItemSlotView adapter = new ItemSlotView(5);
        // 按分类分组商品下标
        Hashtable map = new Hashtable();
        for (int i = 0; i < products.length; i++) {
            String pageTitle = products[i].label;
            if (map.containsKey(pageTitle)) {
                ((Vector)map.get(pageTitle)).addElement(new Integer(i));
            } else {
                Vector vector = new Vector();
                vector.addElement(new Integer(i));
                map.put(pageTitle, vector);
            }
        }
        byte flags = 0;
        // Hashtable key order is unspecified, so tab order need not follow the order in which
        // labels first appear in products; selectTab(0) picks whichever tab was added first.
        for (Enumeration en = map.keys(); en.hasMoreElements();) {
            String head = (String)en.nextElement();
            ShopShelf shelf = new ShopShelf(Theme.INSTANCE.noticeStyle, 3);
            shelf.listener = this;
            Vector vector = (Vector)map.get(head);
            for (int i = 0; i < vector.size(); i++) {
                Integer index = (Integer)vector.elementAt(i);
                Task product = products[index.intValue()];
                ShopItemRow row = new ShopItemRow(Theme.INSTANCE.pairStyleB, product, adapter);
                // The tag keeps the original array index, which placeItem needs because each shelf
                // holds only part of the products.
                row.setTag(index);
                shelf.addItem(row);
                // Sets bit product.flag, for example flags 0 and 2 give binary 101, which is 5;
                // the byte cast keeps only bits 0 to 7.
                flags = (byte) (flags | (1 << product.flag));
            }
            shopTabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, head), shelf);
        }
        shopTabs.selectTab(0);
        body.addChild(new CoinPanel(Theme.INSTANCE.loadingStyle, 0, flags));
    }

    @Override
    public final void placeItem(Widget target, int listCursor) {
        if (target == primaryButton) { // 返回
            game.closeTopScreen();
        } else if (target == secondaryButton) { // 充值
            ChargeCatalog.startPayment(game);
        } else if (target instanceof ShopShelf) {
            ShopShelf box = (ShopShelf)target;
            // The row tag is the Integer set in the constructor, so it indexes products directly.
            Integer indexToUse = (Integer) box.getItem(box.selectedIndex).getTag();
            game.addChild(new ItemPurchaseDialog(game, products[indexToUse.intValue()], mode, indexToUse.intValue()));
        }
    }

}
