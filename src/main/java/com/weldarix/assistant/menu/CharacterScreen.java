/*
 * Builds the player's character dialog and handles its clicks. The constructor lays out a
 * portrait, three status bars, three menu buttons and a stats grid, and prepares a title-choice
 * list from the player's routeCaches. It passes itself as the callback to the buttons, the
 * clickable MediaItems and the list's listener field, so every click arrives in placeItem.
 * placeItem dispatches on widget identity to open sub-screens through the host or to send packets.
 * Damage, armor, speed and magic-defense come from TextSource providers, while name, family, level
 * and class are read once into fixed labels.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.render.theme.Theme;
import com.weldarix.settings.ui.ListSelectPanel;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.RefreshingIcon;
import com.weldarix.shop.ui.EntityInfoPanel;
import com.weldarix.shop.ui.StatusBar;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.game.GameState;
import com.weldarix.c.data.UserRecord;
import com.weldarix.resource.ImageCache;
import com.weldarix.c.o.listener.Packet;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

public final class CharacterScreen extends BaseDialog implements
		PositionCallback {

	// 功勋信息按钮
	private MediaItem meritButton;

	// 头衔按钮（打开隐藏头衔选择列表）
	private MediaItem changeTitleButton;

	// 更多属性按钮（打开 MoreAttributeScreen）
	private MediaItem moreAttrButton;

	// 头衔选择列表
	private ListSelectPanel hiddenTitleList;

	// 名称旁的图标按钮：点击后向服务器发送请求
	private MediaItem nameButton;

	// 宿主 UI 控制器
	private GameController host;

	/**
	 * The player Navigator is fetched from GameState once here, and every widget built below is
	 * bound to that same instance.
	 */
	public CharacterScreen(GameController controller) {
		super("角色", GameController.getScreenWidth(), GameController
				.getScreenHeight());
		this.host = controller;
		Widget2 prevDialog = host.getTopWidget();
		// The back button takes the title of whatever host.getTopWidget returns while this dialog
		// is being built, and falls back to 返回 when that is null or its title is empty.
		if (prevDialog == null || "".equals(prevDialog.getTitle())) {
			this.addPrimaryButton("返回", this);
		} else {
			this.addPrimaryButton(prevDialog.getTitle(), this);
		}

		this.addSecondaryButton("装备", this);

		WidgetContainer body = this.getBody();
		// Four columns: the portrait's single column plus the stats panel's colSpan of 3, and each
		// later button likewise sits beside a colSpan-3 status bar.
		body.setLayoutManager(new GridAlgorithm(4));

		Navigator mPlayer = GameState.INSTANCE.getPlayer();

		// Entity info panel in the left column
		EntityInfoPanel portraitPanel = new EntityInfoPanel(host, mPlayer, true, true);
		CellParams portraitLayout = new CellParams();
		portraitLayout.rowSpan = 5;
		portraitLayout.horizontalAlign = 3;
		portraitLayout.verticalAlign = 3;
		portraitPanel.setSkin(portraitLayout);
		body.addChild(portraitPanel);

		// Right side: stats panel with its own grid
		WidgetContainer statsPanel = new WidgetContainer(Theme.INSTANCE.gridStyle);
		// Eight columns: the name heading (1 cell), its value (colSpan 3) and nameButton (colSpan
		// 4) add up to 8, and nameButton's rowSpan of 2 also covers the family row, whose heading
		// and value take 1 + 3 cells.
		statsPanel.setLayoutManager(new GridAlgorithm(8));

		CellParams statsPanelLayout = new CellParams();
		statsPanelLayout.colSpan = 3;
		statsPanelLayout.rowSpan = 5;
		statsPanelLayout.horizontalAlign = 3;
		statsPanelLayout.verticalAlign = 3;
		statsPanel.setSkin(statsPanelLayout);
		body.addChild(statsPanel);

		this.meritButton = new MediaItem(Theme.INSTANCE.cardStyle, "功勋信息");
		this.meritButton.setPlayer(this);
		body.addChild(this.meritButton);

		StatusBar yinliangBar = new StatusBar(mPlayer, 0, 0);
		CellParams yinliangParams = new CellParams();
		yinliangParams.colSpan = 3;
		yinliangParams.horizontalAlign = 3;
		yinliangBar.setSkin(yinliangParams);
		body.addChild(yinliangBar);

		this.changeTitleButton = new MediaItem(Theme.INSTANCE.cardStyle, "更换头衔");
		this.changeTitleButton.setPlayer(this);
		body.addChild(this.changeTitleButton);

		StatusBar jindanBar = new StatusBar(mPlayer, 1, 0);
		CellParams jindanParams = new CellParams();
		jindanParams.colSpan = 3;
		jindanParams.horizontalAlign = 3;
		jindanBar.setSkin(jindanParams);
		body.addChild(jindanBar);

		this.moreAttrButton = new MediaItem(Theme.INSTANCE.cardStyle, "更多属性");
		this.moreAttrButton.setPlayer(this);
		body.addChild(this.moreAttrButton);

		// The list is built once: first the 隐藏头衔 entry, then one row per routeCaches entry as it
		// stands now, so titles gained later only appear in a newly built screen.
		hiddenTitleList = new ListSelectPanel();
		hiddenTitleList.listener = this;
		hiddenTitleList.addItem("隐藏头衔");

		UserRecord[] nameGroupDrops = mPlayer.routeCaches;
		for (int dropIdx = 0; dropIdx < nameGroupDrops.length; ++dropIdx) {
			String rawText = nameGroupDrops[dropIdx].text;
			int msgrank = nameGroupDrops[dropIdx].rank;
			TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
			// The row is tagged with its title text, and placeItem matches the selected string
			// against routeCaches text rather than using a row index.
			row.setTag(rawText);
			row.setLayoutManager(new GridAlgorithm(1));
			// The entry's rank chooses the label's colored style through styleWithColor.
			Label attriLabel = new Label(Theme.INSTANCE.styleWithColor(msgrank),
					rawText, 3);
			CellParams params = new CellParams();
			params.horizontalAlign = 3;
			attriLabel.setSkin(params);
			row.addChild(attriLabel);
			hiddenTitleList.list.addRow(row);
		}

		StatusBar expBar = new StatusBar(mPlayer, 2, 0);
		CellParams expParams = new CellParams();
		expParams.colSpan = 3;
		expParams.horizontalAlign = 3;
		expBar.setSkin(expParams);
		body.addChild(expBar);

		// Recoloring a copy leaves the shared defaultPadding untouched; the resulting style is
		// reused by every value label in the stats panel.
		TextFont padding = Theme.INSTANCE.defaultPadding.copy();
		padding.setColor(0x00FF00);
		Style theme = new Style(new Transform[]{Theme.INSTANCE.emptyAttr},
				new TextFont[] {
				padding
		});
		statsPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "名称"));

		Label label = new Label(theme, mPlayer.getLabel());
		CellParams cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 0;
		label.setSkin(cp);
		statsPanel.addChild(label);

		this.nameButton = new MediaItem(Theme.INSTANCE.loadingStyle, ImageCache.INSTANCE.getJet(197, true));
		cp = new CellParams();
		cp.rowSpan = 2;
		cp.colSpan = 4;
		cp.horizontalAlign = 0;
		cp.verticalAlign = 3;
		this.nameButton.setSkin(cp);
		this.nameButton.setPlayer(this);
		statsPanel.addChild(this.nameButton);

		statsPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "家族"));
		label = new Label(theme, mPlayer.hint_s);
		cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 0;
		label.setSkin(cp);
		statsPanel.addChild(label);

		statsPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "等级"));
		label = new Label(theme, Short.toString(mPlayer.getIcon()));
		cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 0;
		label.setSkin(cp);
		statsPanel.addChild(label);

		statsPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "职业"));
		// getCategory must be a valid index into TooltipText.soulTypes, otherwise construction
		// throws ArrayIndexOutOfBoundsException.
		label = new Label(theme, TooltipText.soulTypes[mPlayer.getCategory()]);
		cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 0;
		label.setSkin(cp);
		statsPanel.addChild(label);

		statsPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "伤害"));
		// These four values get a TextSource provider instead of a string captured here, so their
		// text comes from getText on the player Navigator.
		label = new RefreshingIcon(theme, new DamageLabelProvider(this, mPlayer));
		cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 3;
		label.setSkin(cp);
		statsPanel.addChild(label);

		statsPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "护甲"));
		label = new RefreshingIcon(theme, new ArmorLabelProvider(this, mPlayer));
		cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 3;
		label.setSkin(cp);
		statsPanel.addChild(label);

		statsPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "速度"));
		label = new RefreshingIcon(theme, new SpeedLabelProvider(this, mPlayer));
		cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 3;
		label.setSkin(cp);
		statsPanel.addChild(label);

		statsPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "法抗"));
		label = new RefreshingIcon(theme, new MagicDefenseLabelProvider(this,
				mPlayer));
		cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 3;
		label.setSkin(cp);
		statsPanel.addChild(label);

	}

	/**
	 * Only the first branch whose widget matches runs; a widget that matches none of them is
	 * ignored.
	 */
	@Override
	public final void placeItem(Widget widget, int index) {
		if (widget == primaryButton) {
			host.closeTopScreen();

		} else if (widget == secondaryButton) {
			// A new EquipmentScreen is built on each click, so its back-button title comes from
			// whatever host.getTopWidget returns at that moment.
			EquipmentScreen equipScreen = new EquipmentScreen(
					host);
			host.addChild(equipScreen);

		} else if (widget == changeTitleButton) {

			// The same list instance is re-added on every click, and its selection comes back here
			// through the hiddenTitleList branch.
			host.addChild(hiddenTitleList);

		} else if (widget == meritButton) {
			MeritPanel meritPanel = new MeritPanel();
			host.addChild(meritPanel);
		} else if (widget == nameButton) {
			Packet request = PacketCodec.encodeQueryTitles();
			host.getHost().sendPacket(request, true);

		} else if (widget == moreAttrButton) {
			MoreAttributeScreen moreAttr = new MoreAttributeScreen();
			host.addChild(moreAttr);

		} else if (widget == hiddenTitleList) {
			// The list is dismissed first; the selection is then matched against the player's
			// current routeCaches, not the snapshot the rows were built from.
			hiddenTitleList.dismiss();
			String selectedItem = hiddenTitleList.getSelected();
			int idx = 0;
			Navigator mPlayer = GameState.INSTANCE.getPlayer();
			UserRecord[] list = mPlayer.routeCaches;
			// The linear search stops at the first entry whose text equals the selection, so with
			// duplicate texts the earliest entry's key is used.
			for (; idx < list.length; ++idx) {
				if (list[idx].text.equals(selectedItem)) {
					break;
				}
			}
			Packet request;
			String text;
			// On a match that entry's key is sent. Otherwise idx ends at list.length, for example
			// when 隐藏头衔 is chosen and no title shares that text, and an empty string is sent
			// instead.
			if (idx < list.length) {
				request = PacketCodec.encodeRequest0xAFFA1(list[idx].key);
				host.getHost().sendPacket(request, false);
			} else {
				text = "";
				request = PacketCodec.encodeRequest0xAFFA1(text);
				host.getHost().sendPacket(request, false);
			}
		}

	}
}
