/*
 * Shows two ItemBoxPanel grids side by side inside a four-tab folder, the left built on the
 * player's altPath and the right on stepPath, with two labels and two buttons below. placeItem
 * handles the back and close buttons, an organize button that sends two byte-flag requests, and a
 * view button that opens ItemInfoPopup for the selected slot. It also handles tab switches, which
 * reset and re-filter both grids, and grid events. A selection in one grid clears the other, and a
 * type-2 event on a non-empty slot sends a move request whose byte pair is mirrored between the
 * grids. selectTab rebuilds one grid from outside.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.game.ui.GameController;
import com.weldarix.item.Slot;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.shop.ui.ItemBoxPanel;
import com.weldarix.shop.ui.ItemFilter;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.ui.widget.BaseDialog;

/**
 * Warehouse dialog (仓库). Shows warehouse and backpack side by side in tabs
 * (全部 / 装备 / 道具 / 其它), with 整理 (organize) and 查看 (view) buttons.
 */
public final class WarehouseDialog extends BaseDialog implements PositionCallback {

    /**
     * Controller used to close or exit screens, open popups and reach the host for packets.
     */
    private GameController owner;

    /**
     * Left grid lists GameState's player altPath and the right grid its stepPath; both send their
     * events to placeItem.
     */
    private ItemBoxPanel leftGrid;
    private ItemBoxPanel rightGrid;
    private MediaItem organizeButton;
    /**
     * Hidden until a non-empty slot is selected in either grid.
     */
    private MediaItem viewButton;

    public WarehouseDialog(GameController owner) {
        super("仓库", GameController.getScreenWidth(), GameController.getScreenHeight());
        this.owner = owner;

        // The back button is labelled with the title of the widget below this dialog, or "返回" when
        // there is none or its title is empty.
        Widget2 prev = owner.getTopWidget();
        if (prev == null || "".equals(prev.getTitle())) {
            addPrimaryButton("返回", this);
        } else {
            addPrimaryButton(prev.getTitle(), this);
        }
        addSecondaryButton("关闭", this);

        WidgetContainer body = getBody();
        // Four columns: the tab folder spans all four and six rows, and the label, organize
        // button, view button and label fill the row below it.
        body.setLayoutManager(new GridAlgorithm(4));

        TabFolder tabFolder = new TabFolder(Theme.INSTANCE.rowStyleFallback,
                Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 1);
        tabFolder.listener = this;
        CellParams tabCellParams = new CellParams();
        tabCellParams.colSpan = 4;
        tabCellParams.rowSpan = 6;
        tabCellParams.horizontalAlign = 3;
        tabCellParams.verticalAlign = 3;
        tabFolder.setSkin(tabCellParams);
        body.addChild(tabFolder);

        // One renderer is shared by both grids.
        ItemSlotView cellRenderer = new ItemSlotView(5);
        // The same panel is registered for all four tabs, so switching tabs never swaps content;
        // placeItem changes the grids' filters instead.
        WidgetContainer tabPanel = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        tabFolder.addTab(new TabItem(Theme.INSTANCE.panelStyle, "全部"), tabPanel);
        tabFolder.addTab(new TabItem(Theme.INSTANCE.panelStyle, "装备"), tabPanel);
        tabFolder.addTab(new TabItem(Theme.INSTANCE.panelStyle, "道具"), tabPanel);
        tabFolder.addTab(new TabItem(Theme.INSTANCE.panelStyle, "其它"), tabPanel);

        // Two columns put the left and right grids next to each other.
        tabPanel.setLayoutManager(new GridAlgorithm(2));
        leftGrid = new ItemBoxPanel(owner, GameState.INSTANCE.getPlayer().altPath, cellRenderer, new ItemFilter());
        leftGrid.listener = this;
        CellParams leftGridParams = new CellParams();
        leftGridParams.horizontalAlign = 0;
        leftGridParams.verticalAlign = 3;
        leftGrid.setSkin(leftGridParams);
        tabPanel.addChild(leftGrid);

        rightGrid = new ItemBoxPanel(owner, GameState.INSTANCE.getPlayer().stepPath, cellRenderer, new ItemFilter());
        rightGrid.listener = this;
        CellParams rightGridParams = new CellParams();
        rightGridParams.horizontalAlign = 2;
        rightGridParams.verticalAlign = 3;
        rightGrid.setSkin(rightGridParams);
        tabPanel.addChild(rightGrid);

        body.addChild(new Label(Theme.INSTANCE.styleWithColor(16711935), "仓库"));
        organizeButton = new MediaItem(Theme.INSTANCE.cardStyle, "整理");
        organizeButton.setPlayer(this);
        body.addChild(organizeButton);
        viewButton = new MediaItem(Theme.INSTANCE.cardStyle, "查看");
        viewButton.setPlayer(this);
        viewButton.setVisible(false);
        body.addChild(viewButton);
        body.addChild(new Label(Theme.INSTANCE.styleWithColor(16711935), "背包"));

        tabFolder.selectTab(0);
    }

    /**
     * Dispatches on the event source by reference first, then by type for the tab folder and the
     * grids.
     */
    @Override
    public final void placeItem(Widget source, int eventType) {
        if (source == primaryButton) {
            owner.closeTopScreen();
        } else if (source == secondaryButton) {
            owner.onExit();
        } else if (source == organizeButton) {
            // Two requests are sent in order, flag 1 then flag 0, both with true as sendPacket's
            // second argument.
            owner.getHost().sendPacket(PacketCodec.encodeByteFlagRequest((byte) 1, true), true);
            owner.getHost().sendPacket(PacketCodec.encodeByteFlagRequest((byte) 0, true), true);
        } else if (source == viewButton) {
            // The left grid's selection takes precedence; the right grid is used only when the
            // left returns null.
            Slot selected = leftGrid.getSelectedItem();
            if (selected == null) {
                selected = rightGrid.getSelectedItem();
            }
            // A slot whose articleId is -1 has no article to show, so the button is hidden instead
            // of opening a popup.
            if (selected.articleId == -1) {
                viewButton.setVisible(false);
            } else {
                owner.addChild(new ItemInfoPopup(selected));
            }
        } else if (source instanceof TabFolder) {
            // Both filters are reset before any category is applied, so tab 0, which matches no
            // case below, shows unfiltered grids.
            leftGrid.selectionListener.reset();
            rightGrid.selectionListener.reset();
            // Tabs 1 to 3 pass a different value to select on both grids and then call
            // clearSelection; the same value is used for the left and right grid.
            switch (((TabFolder) source).selected) {
                case 1:
                    rightGrid.selectionListener.select(17);
                    rightGrid.selectionListener.clearSelection();
                    leftGrid.selectionListener.select(17);
                    leftGrid.selectionListener.clearSelection();
                    break;
                case 2:
                    rightGrid.selectionListener.select(22);
                    rightGrid.selectionListener.clearSelection();
                    leftGrid.selectionListener.select(22);
                    leftGrid.selectionListener.clearSelection();
                    break;
                case 3:
                    rightGrid.selectionListener.select(24);
                    rightGrid.selectionListener.clearSelection();
                    leftGrid.selectionListener.select(24);
                    leftGrid.selectionListener.clearSelection();
                    break;
            }
            // Both grids are refreshed after the filter change so their cells reflect the new
            // category.
            leftGrid.updateAvailability();
            rightGrid.updateAvailability();
        } else if (source instanceof ItemBoxPanel) {
            if (source == leftGrid) {
                // Event type 2 on a filled left slot sends (1, index, 0); the right grid sends the
                // mirrored (0, index, 1).
                if (eventType == 2) {
                    if (!leftGrid.getSelectedItem().isEmpty()) {
                        owner.getHost().sendPacket(PacketCodec.encodeByteIntByteRequest((byte) 1, leftGrid.selectedIndex, (byte) 0), false);
                    }
                } else if (eventType == 1) {
                    // Event type 1 updates the view button from this grid's selection and clears
                    // the other grid, so the view button refers to a single grid.
                    viewButton.setVisible(!leftGrid.getSelectedItem().isEmpty());
                    rightGrid.clearSelection();
                }
            } else if (source == rightGrid) {
                if (eventType == 2) {
                    if (!rightGrid.getSelectedItem().isEmpty()) {
                        owner.getHost().sendPacket(PacketCodec.encodeByteIntByteRequest((byte) 0, rightGrid.selectedIndex, (byte) 1), false);
                    }
                } else if (eventType == 1) {
                    viewButton.setVisible(!rightGrid.getSelectedItem().isEmpty());
                    leftGrid.clearSelection();
                }
            }
        }
    }

    /** Rebuilds the grid of the given storage (0 = right grid, 1 = left grid) and hides the view button. */
    public final void selectTab(int tabIndex) {
        // Index 0 rebuilds the right grid and 1 the left; any other index only hides the view
        // button.
        if (tabIndex == 0) {
            rightGrid.rebuildCells();
        } else if (tabIndex == 1) {
            leftGrid.rebuildCells();
        }
        viewButton.setVisible(false);
    }
}
