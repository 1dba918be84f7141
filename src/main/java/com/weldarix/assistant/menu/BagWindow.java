/*
 * Builds the full-screen bag dialog and handles the events routed to it in placeItem, because the
 * window registers itself as the callback of its buttons, its tab folder and its item panel. The
 * constructor lays out a 13-column grid. It holds the tab folder, a detail text view, recycle and
 * split buttons that start disabled, a coin row, and sort and send buttons. Selecting an item
 * fills the detail view and enables the buttons, and switching tabs changes the category filter
 * and disables them again. Sort, recycle, split and use finish by sending host packets, keyed by
 * the panel's selectedIndex where a slot is involved.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.cache.store.FlagStore;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.game.ui.GameController;
import com.weldarix.item.Article;
import com.weldarix.item.Slot;
import com.weldarix.item.CooldownManager;
import com.weldarix.item.Troop;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.shop.ui.ItemBoxPanel;
import com.weldarix.shop.ui.ItemFilter;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.SelectionListener;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.MultiButtonDialog;
import app.ui.ListContainer;
import app.ui.ButtonItem;
import app.ui.TextInputItem;
import app.ui.Page;

/**
 * Full-screen inventory window: a tab folder over the backpack item grid, a side detail panel with
 * info/recycle/split buttons and a coin row, plus sort and gift-send actions.
 */
public final class BagWindow extends BaseDialog implements PositionCallback {
    /**
     * Used to open and close screens, post messages and reach the host that sends packets;
     * SplitDialogListener also reaches it through this field.
     */
    GameController game;
    /**
     * One panel instance backs all four tabs; SplitDialogListener reads its selected slot and
     * selectedIndex.
     */
    public ItemBoxPanel itemList;
    private TabFolder bagGrid;
    public RichTextView infoLabel;
    /**
     * Enabled only while the selected slot holds more than one unit.
     */
    public MediaItem splitButton;
    /**
     * Enabled whenever a non-empty slot is selected; disabled on tab change, on empty selection
     * and by the constructor.
     */
    public MediaItem recycleButton;
    private MediaItem sortButton;
    private MediaItem sendButton;
    /**
     * Confirm and cancel are never added to the body; they are handed to the recycle prompt, and
     * their clicks still arrive in placeItem because this window is set as their player.
     */
    private MediaItem confirmButton;
    private MediaItem cancelButton;

    public BagWindow(GameController game) {
        super("\u80cc\u5305", GameController.getScreenWidth(), GameController.getScreenHeight());

        this.game = game;
        Widget2 menuButton = game.getTopWidget();
        // With no top widget, or one whose title is empty, the back button gets the fixed label;
        // otherwise it reuses that title.
        if (menuButton == null || "".equals(menuButton.getTitle())) {
            addPrimaryButton("\u8fd4\u56de", this);
        } else {
            addPrimaryButton(menuButton.getTitle(), this);
        }
        addSecondaryButton("\u88c5\u5907", this);

        WidgetContainer body = getBody();
        // The spans below fill this width exactly: 7 for the tab folder plus 6 for the detail
        // view, and 7 for the coin row plus 3 each for sort and send.
        body.setLayoutManager(new GridAlgorithm(13));

        this.bagGrid = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.loadingStyle,
                1);
        CellParams cp = new CellParams();
        cp.colSpan = 7;
        cp.rowSpan = 6;
        cp.verticalAlign = 3;
        cp.horizontalAlign = 3;
        this.bagGrid.setSkin(cp);
        // Tab changes come back to placeItem with the folder itself as the source widget.
        this.bagGrid.listener = this;
        body.addChild(this.bagGrid);

        this.itemList = new ItemBoxPanel(game, GameState.INSTANCE.getPlayer().stepPath, new ItemSlotView(2),
                new ItemFilter());
        this.itemList.listener = this;
        // The four tabs differ only by the category that placeItem selects for the shared panel.
        this.bagGrid.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "\u5168\u90e8"), this.itemList);
        this.bagGrid.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "\u88c5\u5907"), this.itemList);
        this.bagGrid.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "\u9053\u5177"), this.itemList);
        this.bagGrid.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "\u5176\u5b83"), this.itemList);

        this.infoLabel = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, "");
        CellParams cellParams = new CellParams();
        cellParams.colSpan = 6;
        cellParams.rowSpan = 5;
        cellParams.horizontalAlign = 3;
        cellParams.verticalAlign = 3;
        this.infoLabel.setSkin(cellParams);
        body.addChild(this.infoLabel);

        this.recycleButton = new MediaItem(Theme.INSTANCE.cardStyle, "\u56de\u6536");
        CellParams cellParams2 = new CellParams();
        cellParams2.colSpan = 3;
        this.recycleButton.setSkin(cellParams2);
        this.recycleButton.setPlayer(this);
        // Starts disabled because nothing is selected yet; item event 1 enables it for a non-empty
        // slot.
        this.recycleButton.setEnabled(false);
        body.addChild(this.recycleButton);

        this.splitButton = new MediaItem(Theme.INSTANCE.cardStyle, "\u62c6\u5206");
        CellParams cellParams3 = new CellParams();
        cellParams3.colSpan = 3;
        this.splitButton.setSkin(cellParams3);
        this.splitButton.setPlayer(this);
        this.splitButton.setEnabled(false);
        body.addChild(this.splitButton);

        this.confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "\u786e\u5b9a");
        this.confirmButton.setPlayer(this);

        this.cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "\u53d6\u6d88");
        this.cancelButton.setPlayer(this);

        CoinPanel coinBar = new CoinPanel(Theme.INSTANCE.loadingStyle, 0, (byte) 12);
        CellParams cellParams4 = new CellParams();
        cellParams4.colSpan = 7;
        cellParams4.horizontalAlign = 3;
        coinBar.setSkin(cellParams4);
        body.addChild(coinBar);

        this.sortButton = new MediaItem(Theme.INSTANCE.cardStyle, "\u6574\u7406");
        CellParams cellParams5 = new CellParams();
        cellParams5.colSpan = 3;
        this.sortButton.setSkin(cellParams5);
        this.sortButton.setPlayer(this);
        body.addChild(this.sortButton);

        this.sendButton = new MediaItem(Theme.INSTANCE.cardStyle, "\u5bc4\u9001");
        CellParams cellParams6 = new CellParams();
        cellParams6.colSpan = 3;
        this.sendButton.setSkin(cellParams6);
        this.sendButton.setPlayer(this);
        body.addChild(this.sendButton);

        this.bagGrid.selectTab(0);
    }

    /**
     * Dispatches by comparing the source widget with each field by identity. The event code
     * matters only for the item panel, where 2 runs the use path and 1 refreshes the detail view.
     * Any other source or event does nothing.
     */
    @Override
    public final void placeItem(Widget wRef, int event) {
        if (wRef == this.primaryButton) {
            this.game.closeTopScreen();
        } else if (wRef == this.secondaryButton) {
            this.game.addChild(new EquipmentScreen(this.game));
        } else if (wRef == this.sortButton) {
            // Sort sends a single request and changes nothing locally.
            this.game.getHost().sendPacket(PacketCodec.encodeByteFlagRequest((byte) 0, true), true);
        } else if (wRef == this.sendButton) {
            Slot sel = this.itemList.getSelectedItem();
            // With no selection or a locked slot, the gift screen receives a new empty Slot
            // instead of the selected one.
            if (sel == null || sel.locked) {
                sel = new Slot();
            }
            this.game.addChild(new GiftSendScreen(this.game, sel));
        } else if (wRef == this.recycleButton) {
            Slot slot = this.itemList.getSelectedItem();
            // A negative article id returns before any prompt is built.
            if (slot.articleId < 0) {
                return;
            }
            StringBuffer strBuf = new StringBuffer();
            // Placeholder 0 gets the quality colour as hex, 1 the item name and 2 the stack count;
            // for example, a count of 5 fills in 5.
            strBuf.append(
                    StringReplacer.fillPlaceholders("\u7cfb\u7edf\u56de\u6536[#=${0}]\u300e${1}\u300f[/#][#=00dd00]\u00d7${2}[/#]\uff1f", new String[]{
                            Integer.toHexString(TooltipText.qualityColor(slot)), slot.getName(),
                            Byte.toString(slot.count)}));
            // The extra line is appended only for article ids that FlagStore contains.
            if (FlagStore.instance.contains(slot.articleId)) {
                strBuf.append('\n');
                strBuf.append("[#=dddd00]\u9053\u5177\u4ea4\u6613\u6240[/#]\u4e70\u5356\u8be5\u5546\u54c1\uff0c\u4f55\u4e0d\u53bb\u770b\u770b\uff0c\u6216\u8bb8\u80fd\u5356\u4e2a\u597d\u4ef7\u94b1");
            }
            MediaItem[] confirmButtons = new MediaItem[]{this.confirmButton, this.cancelButton};
            // The prompt is half the screen wide and three fifths as high, for example 120 by 192
            // on a 240 by 320 screen.
            this.game.addChild(new MultiButtonDialog("\u63d0\u793a", strBuf.toString(), confirmButtons, GameController.getScreenWidth() >> 1,
                    GameController.getScreenHeight() * 3 / 5));
        } else if (wRef == this.splitButton) {
            // The current page is captured before the split form replaces it, so that
            // SplitDialogListener can show it again after either button.
            Page lastOwner = Widget2.getRootView().getManager().page;
            Slot slot = this.itemList.getSelectedItem();
            ListContainer listContainer = new ListContainer(StringReplacer.fillPlaceholders("\u62c6\u5206\u5806\u53e0\u7269\u54c1\u300e${0}\u300f\u00d7${1}",
                    new String[]{slot.getName(), Byte.toString(slot.count)}));
            // The input defaults to half the stack rounded down, so 7 gives 3 and 1 gives 0.
            // SplitDialogListener accepts only values from 1 to count minus 1.
            TextInputItem textInputItem = new TextInputItem("\u62c6\u5206\u51fa", Integer.toString(slot.count >> 1), 9,
                    2);
            ButtonItem buttonItem1 = new ButtonItem("\u786e\u5b9a", 4, 1);
            ButtonItem buttonItem2 = new ButtonItem("\u53d6\u6d88", 3, 1);
            listContainer.addItem(textInputItem);
            listContainer.addItem(buttonItem1);
            listContainer.addItem(buttonItem2);
            listContainer.setListener(new SplitDialogListener(this, buttonItem1, textInputItem, lastOwner));
            Widget2.getRootView().getManager().showPage(listContainer);
        } else if (wRef == this.confirmButton) {
            this.game.closeTopScreen();
            // The index is read when confirm is pressed, not when the prompt opened, and the top
            // screen is closed before the request goes out.
            this.game.getHost().sendPacket(PacketCodec.encodeRequest0xFFFB0(this.itemList.selectedIndex), false);
        } else if (wRef == this.cancelButton) {
            this.game.closeTopScreen();
        } else if (wRef == this.bagGrid) {
            SelectionListener selectionListener = this.itemList.selectionListener;
            selectionListener.reset();
            // The selected tab picks the category filter applied to the item list.
            switch (this.bagGrid.selected) {
                case 0 :
                    selectionListener.select(0);
                    break;
                case 1 :
                    selectionListener.select(17);
                    // Tab 0 only selects category 0, while tabs 1 to 3 also call clearSelection
                    // after choosing their category.
                    selectionListener.clearSelection();
                    break;
                case 2 :
                    selectionListener.select(22);
                    selectionListener.clearSelection();
                    break;
                case 3 :
                    selectionListener.select(24);
                    selectionListener.clearSelection();
                    break;
                default :
                    break;
            }
            // After every tab change the panel recomputes availability, and both item buttons and
            // the detail text are cleared, so nothing stays enabled for a slot chosen under the
            // previous tab.
            this.itemList.updateAvailability();
            this.recycleButton.setEnabled(false);
            this.splitButton.setEnabled(false);
            this.infoLabel.setText("");
        } else if (wRef == this.itemList) {
            boolean canSplit;
            Navigator player = GameState.INSTANCE.getPlayer();
            Slot slot = this.itemList.getSelectedItem();
            // Event 2 tries to use the selected item by testing the article's flags in order: flag
            // 1, then flag 4, then flag 2. An article with none of them does nothing.
            if (event == 2) {
                Article def = slot.getArticle();
                // A slot without an article only disables recycle; split and the detail text keep
                // their state.
                if (def == null) {
                    this.recycleButton.setEnabled(false);
                    return;
                } else if (def.hasFlag1()) {
                    // Every flag-1 article is cast to Troop, so one of any other type would throw
                    // ClassCastException here.
                    Troop asset = (Troop) def;
                    // Two checks each post a message and stop: the player's category must be
                    // unlocked, then canBeUsedBy must pass. The second message fills its
                    // placeholder with getStrength().
                    if (!asset.hasUnlock((int) player.getCategory())) {
                        this.game.postMessage(
                                StringReplacer.fillPlaceholders("\u300e${0}\u300f\u4e0d\u9002\u5408\u60a8\u7684\u89d2\u8272\u804c\u4e1a", new String[]{
                                        asset.getName()}),
                                16776960);
                        return;
                    } else if (!asset.canBeUsedBy(player)) {
                        this.game.postMessage(
                                StringReplacer.fillPlaceholders("\u89d2\u8272\u9700\u8981\u8fbe\u5230${0}\u7ea7\u624d\u53ef\u88c5\u4f69", new String[]{
                                        Short.toString(asset.getStrength())}),
                                16776960);
                        return;
                    } else {
                        // Only when both checks pass is the slot index handed to the packet sink's
                        // onHide.
                        this.game.getHost().getPacketSink().onHide(this.itemList.selectedIndex);
                        return;
                    }
                } else if (def.hasFlag4()) {
                    this.game.postMessage("投掷品需通过快捷键使用", 16776960);
                    return;
                } else if (def.hasFlag2()) {
                    // The move controller is cast to CooldownManager, and its resolve result is
                    // turned into text; a null message means nothing is posted.
                    String errStr = TooltipText.itemErrorMessage(
                            ((CooldownManager) player.getMoveController()).resolve(slot, GameState.INSTANCE));
                    if (errStr != null) {
                        this.game.postMessageAt(errStr, 16777113, 0);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else if (event == 1) {
                // Event 1 refreshes the detail view, and an empty slot clears it and disables both
                // buttons.
                if (slot.isEmpty()) {
                    this.infoLabel.setText("");
                    this.recycleButton.setEnabled(false);
                    this.splitButton.setEnabled(false);
                    return;
                } else {
                    String colorHex = Integer.toHexString(
                            (TooltipText.qualityColor(slot)));
                    // The stack line is wrapped in colour markup using the quality colour,
                    // followed by a blank line, and then the item description for this player is
                    // appended.
                    this.infoLabel.setText("[#=" + colorHex + "]" + TooltipText.describeStack(slot)
                            + "[/#]\n\n");
                    this.infoLabel.appendText(TooltipText.describeItem(slot, player));
                    this.recycleButton.setEnabled(true);
                    MediaItem mediaItem = this.splitButton;
                    // Split needs at least two units: a count of 1 disables it, and 2 or more
                    // enables it.
                    if (slot.count > 1) {
                        canSplit = true;
                    } else {
                        canSplit = false;
                    }
                    mediaItem.setEnabled(canSplit);
                    return;
                }
            } else {
                return;
            }
        }
    }
}
