/*
 * Builds the equipment dialog and reacts to its clicks. The upper group holds an EquipPanel of
 * equipped-item slots beside a grid of damage, armor, magic-defense and speed values from
 * TextSource providers. The lower group holds an ItemBoxPanel over the player's stepPath items,
 * plus view and sort buttons. Clicks and list events reach placeItem, where a list click clears
 * the slotGrid selection and the view button opens whichever selection remains. refresh rebinds
 * the slot views to the player's stats slots and clears every selection.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.RefreshingIcon;
import com.weldarix.shop.ui.ItemBoxPanel;
import com.weldarix.shop.ui.ItemFilter;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.item.Inventory;
import com.weldarix.item.Slot;
import com.weldarix.item.Troop;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.game.GameState;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.c.o.listener.Packet;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;

public final class EquipmentScreen extends BaseDialog implements
		PositionCallback {

	/**
	 * slotGrid.selected is -1 when no equipped slot is chosen, which is the state refresh
	 * restores.
	 */
	private EquipPanel slotGrid;

	GameController host;

	/**
	 * Its listener is this screen, so list events arrive in placeItem with index 1 or 2.
	 */
	ItemBoxPanel equipList;

	private MediaItem sortButton;

	/**
	 * Starts hidden and is hidden again by refresh; a list click shows it only when the chosen
	 * slot is non-empty.
	 */
	MediaItem viewButton;

	public EquipmentScreen(GameController controller) {
		super("装备", GameController.getScreenWidth(), GameController.getScreenHeight());
		this.host = controller;
		Widget2 prevDialog = host.getTopWidget();
		// Same back-button title rule as CharacterScreen: the current top widget's title, or 返回
		// when it is null or empty.
		if (prevDialog == null || "".equals(prevDialog.getTitle())) {
			this.addPrimaryButton("返回", this);
		} else {
			String title = prevDialog.getTitle();
			this.addPrimaryButton(title, this);
		}

		this.addSecondaryButton("关闭", this);

		WidgetContainer body = this.getBody();
		body.setLayoutManager(new LinearAlgorithm(0));

		WidgetContainer topGroup = new WidgetContainer(Theme.INSTANCE.loadingStyle);
		topGroup.setLayoutManager(new GridAlgorithm(1));
		body.addChild(topGroup);

		this.slotGrid = new EquipPanel(this);
		CellParams cp = new CellParams();
		cp.rowSpan = 2;
		cp.horizontalAlign = 3;
		cp.verticalAlign = 3;
		this.slotGrid.setSkin(cp);
		topGroup.addChild(this.slotGrid);

		WidgetContainer attrPanel = new WidgetContainer(Theme.INSTANCE.loadingStyle);
		topGroup.addChild(attrPanel);
		// Four columns: each heading takes one cell and its value label spans the other three.
		attrPanel.setLayoutManager(new GridAlgorithm(4));
		Navigator mPlayer = GameState.INSTANCE.getPlayer();

		TextFont padding = Theme.INSTANCE.defaultPadding.copy();
		padding.setColor(0x00FF00);
		Style theme = new Style(new Transform[]{Theme.INSTANCE.emptyAttr},
				new TextFont[] {
				padding
		});
		attrPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "伤害"));

		Label label = new RefreshingIcon(theme, new EquipmentDamageLabelProvider(this, mPlayer));
		cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 0;
		label.setSkin(cp);
		attrPanel.addChild(label);

		attrPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "护甲"));
		label = new RefreshingIcon(theme, new EquipmentArmorLabelProvider(this, mPlayer));
		cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 3;
		label.setSkin(cp);
		attrPanel.addChild(label);

		attrPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "法抗"));
		label = new RefreshingIcon(theme, new EquipmentMagicDefenseLabelProvider(this, mPlayer));
		cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 3;
		label.setSkin(cp);
		attrPanel.addChild(label);

		attrPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "速度"));
		label = new RefreshingIcon(theme, new SpeedBonusLabel(this, mPlayer));
		cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 3;
		label.setSkin(cp);
		attrPanel.addChild(label);

		WidgetContainer bottomGroup = new WidgetContainer(Theme.INSTANCE.loadingStyle);
		GridAlgorithm gridParams = new GridAlgorithm(2);
		bottomGroup.setLayoutManager(gridParams);
		body.addChild(bottomGroup);

		ItemFilter filter = new ItemFilter();
		filter.select(17);
		filter.clearSelection();
		// The list is built over the player's stepPath collection, with the filter configured just
		// above.
		this.equipList = new ItemBoxPanel(host, mPlayer.stepPath, new ItemSlotView(
				3), filter);
		this.equipList.listener = this;
		CellParams layout = new CellParams();
		layout.colSpan = 2;
		layout.rowSpan = 6;
		layout.horizontalAlign = 1;
		layout.verticalAlign = 3;
		this.equipList.setSkin(layout);
		bottomGroup.addChild(this.equipList);

		this.viewButton = new MediaItem(Theme.INSTANCE.cardStyle, "查看");
		this.viewButton.setPlayer(this);
		this.viewButton.setVisible(false);
		bottomGroup.addChild(this.viewButton);

		this.sortButton = new MediaItem(Theme.INSTANCE.cardStyle, "整理");
		this.sortButton.setPlayer(this);
		bottomGroup.addChild(this.sortButton);

	}

	public final void refresh() {
		this.equipList.rebuildCells();

		Navigator mPlayer = GameState.INSTANCE.getPlayer();
		Inventory vessel = mPlayer.stats;
		EquipPanel slotGrid = this.slotGrid;

		int idx = 0;
		// Rebinds slot view idx to the entry at the same index in the player's stats slots;
		// vessel.slots needs at least as many entries as slotGrid.slots, or this throws
		// ArrayIndexOutOfBoundsException.
		for (int size = slotGrid.slots.length; idx < size; ++idx) {
			slotGrid.slots[idx].setTarget(vessel.slots[idx]);
		}

		// The focused view is unfocused before selected is reset to -1, because after the reset
		// there is no index left to find it by.
		if (slotGrid.selected >= 0) {
			slotGrid.slots[slotGrid.selected].unfocus();
			slotGrid.selected = -1;
		}

		// With both selections cleared, the view button would have nothing to open.
		this.viewButton.setVisible(false);
	}

	@Override
	public final void placeItem(Widget widget, int index) {
		if (widget == secondaryButton) {
			this.host.onExit();
		} else if (widget == primaryButton) {
			this.host.closeTopScreen();
		} else if (widget == this.sortButton) {
			Packet request = PacketCodec.encodeByteFlagRequest((byte) 0, true);
			this.host.getHost().sendPacket( request, true);

		} else if (widget == viewButton) {
			// Uses the list selection first and falls back to the equipped slot chosen in
			// slotGrid; with neither one, no popup opens.
			Slot slot = this.equipList.getSelectedItem();
			if (slot == null && slotGrid.selected >= 0) {
				slot = slotGrid.slots[slotGrid.selected].getTarget();
			}

			if (slot != null) {
				ItemInfoPopup popup = new ItemInfoPopup(slot);
				this.host.addChild(popup);
			}
		} else if (widget == secondaryButton) {
			this.host.onExit();
		} else if (widget == primaryButton) {
			this.host.closeTopScreen();
		} else if (widget == this.equipList) {
			Slot selectedSlot = this.equipList.getSelectedItem();
			// index 1 means a list item was chosen. The slotGrid selection is cleared so that the
			// view button refers to the list item. selectedSlot must be non-null here, since
			// isEmpty is called on it directly.
			if (index == 1) {
				this.slotGrid.selectSlot(-1);
				this.viewButton.setVisible(!selectedSlot.isEmpty());

			} else if (index == 2) {
				if (!selectedSlot.isEmpty()) {
					// The article is cast to Troop without a check, so any non-empty slot in this
					// list must hold a Troop, or a ClassCastException is thrown.
					Troop article = (Troop) selectedSlot.getArticle();
					Navigator mPlayer = GameState.INSTANCE.getPlayer();
					int classIndex = mPlayer.getCategory();
					// Checks run in order, first the class unlock for the player's getCategory and
					// then canBeUsedBy; only when both pass is the list's selectedIndex passed to
					// the packet sink's onHide.
					if (!article.hasUnlock(classIndex)) {
						// article.getRank() must be a valid index into TooltipText.slotNames; the
						// name found there replaces ${0} inside the 『』 brackets.
						String name = TooltipText.slotNames[article.getRank()];
						String text = StringReplacer
								.replaceAll("『${0}』不适合您的角色职业", "${0}", name);
						host.postMessage(text,
                                        0xFFFF00);

					} else if (!article.canBeUsedBy(mPlayer)){
						// ${0} is replaced with the article's getStrength value in decimal, and
						// the message is posted with the same 0xFFFF00 value as the one above.
						String text = StringReplacer.replaceAll(
								"角色需要达到${0}级才可装佩", "${0}", Integer
										.toString(article.getStrength()));
						host.postMessage(text,
                                        0xFFFF00);

					} else {
						GameState.INSTANCE.getPacketSink().onHide(this.equipList.selectedIndex);
					}
				}
			}
		}
	}

}
