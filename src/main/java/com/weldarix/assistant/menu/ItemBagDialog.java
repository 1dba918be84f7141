/*
 * Shows the player's items in a centered dialog, three fifths of the screen wide and full height,
 * with four tabs (all, equipment, items, other) that all page the same ItemBoxPanel. Changing tab
 * rebuilds the panel's selection filter from a fixed per-tab code plus the filter flags passed in,
 * then refreshes which cells are available. Selecting an item reveals a view button that opens an
 * ItemInfoPopup for it. Choosing an item closes the dialog and reports to the callback when one
 * was given.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.ItemBoxPanel;
import com.weldarix.shop.ui.ItemFilter;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.SelectionListener;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.c.game.GameState;

// Item bag dialog with category tabs and a view button.
public final class ItemBagDialog extends BaseDialog implements PositionCallback
{
	private GameController owner;
	private PositionCallback callback; // optional, notified when an item is chosen
	/**
	 * Flags copied from the filter at construction and applied again after every tab change, so
	 * the caller's restriction survives tab switches.
	 */
	private byte itemFilter;
	private TabFolder filterTabs;
	public ItemBoxPanel itemList;
	private MediaItem viewButton;

	public ItemBagDialog(GameController owner, String title, ItemFilter fil, PositionCallback callback)
	{
		super(title, GameController.getScreenWidth() * 3 / 5, GameController.getScreenHeight());
		this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
		this.owner = owner;
		this.callback = callback;
		this.itemFilter = fil.flags;
		WidgetContainer body = this.getBody();
		body.setLayoutManager(new GridAlgorithm(1));

		this.filterTabs = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.loadingStyle, 1);
		this.filterTabs.listener = this;
		CellParams tabsParams = new CellParams();
		tabsParams.rowSpan = 6;
		tabsParams.horizontalAlign = 3;
		tabsParams.verticalAlign = 3;
		this.filterTabs.setSkin(tabsParams);
		body.addChild(this.filterTabs);

		this.itemList = new ItemBoxPanel(owner, GameState.INSTANCE.getPlayer().stepPath, new ItemSlotView(5), fil);
		// The panel reports its selection events back to this dialog's placeItem.
		this.itemList.listener = this;
		this.itemList.rebuildCells();
		// All four tabs share one panel, so switching tab changes only the filter and never the
		// panel shown.
		this.filterTabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "全部"), this.itemList);
		this.filterTabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "装备"), this.itemList);
		this.filterTabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "道具"), this.itemList);
		this.filterTabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "其它"), this.itemList);
		// Shown once an item is selected.
		this.viewButton = new MediaItem(Theme.INSTANCE.cardStyle, "查看");
		this.viewButton.setPlayer(this);
		this.viewButton.setVisible(false);
		body.addChild(this.viewButton);
		// Runs last, once every tab and the view button exist.
		this.filterTabs.selectTab(0);
	}

	@Override
	public void placeItem(Widget widget, int event)
	{
		if (widget == this.viewButton)
		{
			// The popup opens on the owning controller for whichever item the panel has selected
			// at the moment of the click.
			this.owner.addChild(new ItemInfoPopup(this.itemList.getSelectedItem()));
		}
		if (widget == this.filterTabs)
		{
			// Rebuild the filter from the selected tab plus the dialog's own filter flags.
			SelectionListener selection = this.itemList.selectionListener;
			// Calling reset first keeps filter codes from piling up across tab switches. Example:
			// tab 2 with flags f runs reset, select(22), clearSelection, select(f), then
			// updateAvailability.
			selection.reset();
			switch (this.filterTabs.selected)
			{
				case 0:
					selection.select(0);
					break;
				case 1:
					selection.select(17);
					selection.clearSelection();
					break;
				case 2:
					selection.select(22);
					selection.clearSelection();
					break;
				case 3:
					selection.select(24);
					selection.clearSelection();
					break;
			}
			selection.select(this.itemFilter);
			this.itemList.updateAvailability();
		}
		// event 1: an item was selected; event 2: an item was chosen.
		else if (widget == this.itemList)
		{
			if (event == 1)
			{
				this.viewButton.setVisible(true);
			}
			else if (event == 2)
			{
				// With a null callback the dialog just closes. Otherwise the callback runs after
				// dismissal and receives this dialog, not the panel, with event 1.
				this.dismiss();
				if (this.callback != null) {
					this.callback.placeItem(this, 1);
				}
			}
		}
	}

}
