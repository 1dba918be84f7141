/*
 * Shows a full-screen social dialog with four tabbed tables and turns a chosen row into a context
 * menu of player actions. The constructor builds the tabs and their header grids, and refreshList
 * fills only the selected tab's body. Three tabs read their rows from SessionState lists, and the
 * nearby tab reads them from GameState's unit list. placeItem is the one callback for the tabs,
 * every table, the context menu and both buttons. Throughout, tabs.selected picks the table, and
 * each row's tag holds the BaseRecord that the menu actions read.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.RoleBadge;
import com.weldarix.cache.BaseRecord;
import com.weldarix.cache.PriorityEntry;
import com.weldarix.cache.SessionState;
import com.weldarix.collections.Node;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.game.unit.Entity;
import com.weldarix.game.unit.EntityList;
import com.weldarix.game.unit.Unit;
import com.weldarix.c.buff.Squad;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;

import java.util.Vector;

/**
 * Registers itself as listener on the tab folder, all four tables, the context menu and the two
 * dialog buttons, so every user event reaches placeItem.
 */
public final class SocialMenu extends BaseDialog implements PositionCallback {
	private GameController client;
	/**
	 * Serves both as the popup list of actions and as the object that sends most of the chosen
	 * actions.
	 */
	private GameActionHandler contextMenu;
	private TabFolder tabs;
	private Table friendList;
	private Table enemyList;
	private Table blackList;
	private Table nearbyList;

	/**
	 * The primary button takes the title of the current top widget, so it names the screen it
	 * returns to, and falls back to "返回" when there is no top widget or its title is empty.
	 */
	public SocialMenu(GameController client) {
		super("社交", GameController.getScreenWidth(), GameController.getScreenHeight());
		this.client = client;
		Widget2 currentView = client.getTopWidget();
		if (currentView == null || "".equals(currentView.getTitle())) {
			addPrimaryButton("返回", this);
		} else {
			addPrimaryButton(currentView.getTitle(), this);
		}
		addSecondaryButton("关闭", this);
		// Setting the listener makes a pick from this menu come back into placeItem with widget
		// equal to contextMenu.
		contextMenu = new GameActionHandler(client);
		contextMenu.listener = this;

		WidgetContainer content = getBody();
		content.setLayoutManager(new LinearAlgorithm(1));
		tabs = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt,
				1);
		tabs.listener = this;
		content.addChild(tabs);
		// Each table's header grid width equals the sum of its label spans (4 + 1 + 2 + 3 = 10
		// here), and refreshList gives its rows the same width so the columns line up.
		friendList = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
		friendList.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
		friendList.listener = this;
		tabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "好友"), friendList);
		WidgetContainer defaultHeaderMap = friendList.header;
		defaultHeaderMap.setLayoutManager(new GridAlgorithm(10));
		Label tp = new Label(Theme.INSTANCE.tagPlainStyle, "玩家");
		CellParams tag = new CellParams();
		tag.colSpan = 4;
		tp.setSkin(tag);
		defaultHeaderMap.addChild(tp);
		defaultHeaderMap.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "亲密"));
		tp = new Label(Theme.INSTANCE.tagPlainStyle, "地图");
		tag = new CellParams();
		tag.colSpan = 2;
		tp.setSkin(tag);
		defaultHeaderMap.addChild(tp);
		tp = new Label(Theme.INSTANCE.tagPlainStyle, "家族");
		tag = new CellParams();
		tag.colSpan = 3;
		tp.setSkin(tag);
		defaultHeaderMap.addChild(tp);

		// Same layout as the friend table, but the second column is headed "仇恨" rather than "亲密".
		enemyList = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
		enemyList.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
		enemyList.listener = this;
		tabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "仇人"), enemyList);
		defaultHeaderMap = enemyList.header;
		defaultHeaderMap.setLayoutManager(new GridAlgorithm(10));
		tp = new Label(Theme.INSTANCE.tagPlainStyle, "玩家");
		tag = new CellParams();
		tag.colSpan = 4;
		tp.setSkin(tag);
		defaultHeaderMap.addChild(tp);
		defaultHeaderMap.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "仇恨"));
		tp = new Label(Theme.INSTANCE.tagPlainStyle, "地图");
		tag = new CellParams();
		tag.colSpan = 2;
		tp.setSkin(tag);
		defaultHeaderMap.addChild(tp);
		tp = new Label(Theme.INSTANCE.tagPlainStyle, "家族");
		tag = new CellParams();
		tag.colSpan = 3;
		tp.setSkin(tag);
		defaultHeaderMap.addChild(tp);

		blackList = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
		blackList.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
		blackList.listener = this;
		tabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "黑名"), blackList);
		defaultHeaderMap = blackList.header;
		// Two columns, each one span wide, to match the two cells refreshList adds per blocked
		// row.
		defaultHeaderMap.setLayoutManager(new GridAlgorithm(2));
		defaultHeaderMap.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "玩家"));
		defaultHeaderMap.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "家族"));

		nearbyList = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
		nearbyList.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
		nearbyList.listener = this;
		tabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "周围"), nearbyList);
		defaultHeaderMap = nearbyList.header;
		// 3 + 1 + 2 = 6 columns: player, team status and family, as refreshList builds them for
		// nearby rows.
		defaultHeaderMap.setLayoutManager(new GridAlgorithm(6));
		tp = new Label(Theme.INSTANCE.tagPlainStyle, "玩家");
		tag = new CellParams();
		tag.colSpan = 3;
		tp.setSkin(tag);
		defaultHeaderMap.addChild(tp);
		tp = new Label(Theme.INSTANCE.tagPlainStyle, "队伍");
		defaultHeaderMap.addChild(tp);
		tp = new Label(Theme.INSTANCE.tagPlainStyle, "家族");
		tag = new CellParams();
		tag.colSpan = 2;
		tp.setSkin(tag);
		defaultHeaderMap.addChild(tp);

		// Tab indices 0 to 3 follow the addTab order above, and refreshList and placeItem switch
		// on those same indices.
		tabs.selectTab(0);
	}

	/**
	 * Rebuilds the body of the selected tab only. It clears the rows first, so repeated calls
	 * never stack duplicates. An index outside 0 to 3 leaves every table untouched.
	 */
	public final void refreshList() {
		Label tp;
		CellParams tag;
		// One style shared by the plain text cells of every tab.
		Style rowStyle = Theme.INSTANCE.styleWithTint(Theme.INSTANCE.smallPadding, 0xFFFF);
		switch (tabs.selected) {
		case 0:
			Vector friendRecords = SessionState.INSTANCE.getPrimary().getItems();
			TableView tableRow = friendList.body;
			tableRow.clearRows();
			// The priority column uses a different colour value on the friend tab than on the
			// enemy tab.
			Style intimacyStyle = Theme.INSTANCE.styleWithColor(0xFF00FF);
			for (int i = 0; i < friendRecords.size(); ++i) {
				PriorityEntry record = (PriorityEntry) friendRecords.elementAt(i);
				TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
				row.setLayoutManager(new GridAlgorithm(10));
				RoleBadge intimacyView = new RoleBadge(record);
				tag = new CellParams();
				tag.colSpan = 4;
				tag.horizontalAlign = 3;
				intimacyView.setSkin(tag);
				row.addChild(intimacyView);
				// The second cell shows the record's priority number, passed through
				// TextFormat.formatGrouped.
				Label intimacyText = new Label(intimacyStyle, TextFormat.formatGrouped(record.getPriority()));
				row.addChild(intimacyText);
				tp = new Label(rowStyle, record.getLabel());
				tag = new CellParams();
				tag.colSpan = 2;
				tp.setSkin(tag);
				row.addChild(tp);
				tp = new Label(rowStyle, record.getExtra());
				tag = new CellParams();
				tag.colSpan = 3;
				tp.setSkin(tag);
				row.addChild(tp);
				// Storing the record on the row is what lets placeItem recover it from the
				// selected index alone.
				row.setTag(record);
				tableRow.addRow(row);
			}
			break;
		case 1:
			Vector enemyRecords = SessionState.INSTANCE.getSecondary().getItems();
			tableRow = enemyList.body;
			tableRow.clearRows();
			intimacyStyle = Theme.INSTANCE.styleWithColor(0xFF0000);
			for (int i = 0; i < enemyRecords.size(); ++i) {
				PriorityEntry record = (PriorityEntry) enemyRecords.elementAt(i);
				TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
				row.setLayoutManager(new GridAlgorithm(10));
				RoleBadge intimacyView = new RoleBadge(record);
				tag = new CellParams();
				tag.colSpan = 4;
				tag.horizontalAlign = 3;
				intimacyView.setSkin(tag);
				row.addChild(intimacyView);
				Label intimacyText = new Label(intimacyStyle, TextFormat.formatGrouped(record.getPriority()));
				row.addChild(intimacyText);
				tp = new Label(rowStyle, record.getLabel());
				tag = new CellParams();
				tag.colSpan = 2;
				tp.setSkin(tag);
				row.addChild(tp);
				tp = new Label(rowStyle, record.getExtra());
				tag = new CellParams();
				tag.colSpan = 3;
				tp.setSkin(tag);
				row.addChild(tp);
				row.setTag(record);
				tableRow.addRow(row);
			}
			break;
		case 2:
			Vector blockRecords = SessionState.INSTANCE.getTertiary().getItems();
			tableRow = blackList.body;
			tableRow.clearRows();
			for (int i = 0; i < blockRecords.size(); ++i) {
				// Blocked entries are cast to BaseRecord, not PriorityEntry, so this tab has no
				// priority column.
				BaseRecord record = (BaseRecord) blockRecords.elementAt(i);
				TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
				row.setLayoutManager(new GridAlgorithm(2));
				RoleBadge intimacyView = new RoleBadge(record);
				tag = new CellParams();
				tag.horizontalAlign = 3;
				intimacyView.setSkin(tag);
				row.addChild(intimacyView);
				Label familyLabel = new Label(Theme.INSTANCE.selectedTileStyle, record.getExtra());
				row.addChild(familyLabel);
				row.setTag(record);
				tableRow.addRow(row);
			}
			break;
		case 3:
			// Unlike the other tabs, nearby rows are built from live game state on every call,
			// with no loaded flag to check.
			tableRow = nearbyList.body;
			tableRow.clearRows();
			Navigator player = GameState.INSTANCE.getPlayer();
			EntityList playerList = GameState.INSTANCE.getPrimaryList();
			// Copy the non-empty entries of the unit list before building rows
			Vector playerRecords = new Vector(playerList.size);
			Node node = playerList.list.first();
			while (node != null) {
				if (node.getValue() != null) {
					playerRecords.addElement(node.getValue());
				}
				node = playerList.list.next(node);
			}
			for (int i = 0; i < playerRecords.size(); ++i) {
				Unit playerInfo = (Unit) playerRecords.elementAt(i);
				// The player's own entity is in the unit list and is skipped by id, so the player
				// never sees themselves as a row.
				if (playerInfo.getEntityId() == player.getEntityId()) {
					continue;
				}
				// Wraps the unit in a BaseRecord so the row tag has the same type as on the other
				// tabs, which placeItem's cast relies on.
				BaseRecord record = new BaseRecord(playerInfo.getEntityId(), playerInfo.getLabel(),
						playerInfo.getIcon(), playerInfo.getCategory(), playerInfo.hint_s);
				TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
				row.setLayoutManager(new GridAlgorithm(6));
				RoleBadge intimacyView = new RoleBadge(record);
				tag = new CellParams();
				tag.colSpan = 3;
				tag.horizontalAlign = 3;
				intimacyView.setSkin(tag);
				row.addChild(intimacyView);
				// Order matters: a unit in the player's group is also in a group, so the
				// same-group test has to come before isInGroup.
				if (player.isSameGroup(playerInfo)) {
					tp = new Label(Theme.INSTANCE.selectedTileStyle, "本队");
					row.addChild(tp);
				} else if (playerInfo.isInGroup()) {
					tp = new Label(Theme.INSTANCE.selectedTileStyle, "它队");
					row.addChild(tp);
				} else {
					tp = new Label(Theme.INSTANCE.selectedTileStyle, "暂无");
					row.addChild(tp);
				}
				tp = new Label(rowStyle, record.getExtra());
				tag = new CellParams();
				tag.colSpan = 2;
				tp.setSkin(tag);
				row.addChild(tp);
				row.setTag(record);
				tableRow.addRow(row);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void placeItem(Widget widget, int childIndex) {
		// All four tables share this listener, so the table to read is chosen from tabs.selected
		// rather than from the widget argument.
		if (widget instanceof Table) {
			// Build the context menu for the selected row
			contextMenu.list.clearRows();
			TableView friendTable = null;
			switch (tabs.selected) {
			case 0:
				friendTable = friendList.body;
				break;
			case 1:
				friendTable = enemyList.body;
				break;
			case 2:
				friendTable = blackList.body;
				break;
			case 3:
				friendTable = nearbyList.body;
				break;
			default:
				break;
			}
			TableRow row = friendTable.getRow(friendTable.selectedIndex);
			BaseRecord record = (BaseRecord) row.getTag();
			Navigator player = GameState.INSTANCE.getPlayer();
			Squad group = player.getProgressListener();
			// Viewing is offered only while the record reports itself active.
			if (record.isActive()) {
				contextMenu.addItem("查看");
			}
			// Chat, team invite, mail and family invite are offered only when the id is not in the
			// tertiary (blocked) list.
			if (!SessionState.INSTANCE.getTertiary().contains(record.getId())) {
				if (record.isActive()) {
					contextMenu.addItem("聊天");
					// A team invite is offered when the player has no squad, or when the squad
					// matches the player's id and does not already contain the target.
					if (group == null
							|| (group.matches(player.getEntityId()) && !group.contains(record.getId()))) {
						contextMenu.addItem("组队");
					}
				}
				contextMenu.addItem("发信件");
				// A family invite needs the record to have no extra value and the player to have
				// flag 32 set.
				if (!record.hasExtra() && player.hasFlag(32)) {
					contextMenu.addItem("加入家族");
				}
			}
			// Someone already in the primary list may be teleported to if active. Anyone else is
			// offered "加好友" instead.
			if (SessionState.INSTANCE.getPrimary().contains(record.getId())) {
				if (record.isActive()) {
					contextMenu.addItem("传送");
				}
			} else {
				contextMenu.addItem("加好友");
			}
			// For the secondary list the rule is reversed: "结仇" is offered to non-members, and a
			// member who is active may be teleported to.
			if (!SessionState.INSTANCE.getSecondary().contains(record.getId())) {
				contextMenu.addItem("结仇");
			} else if (record.isActive()) {
				contextMenu.addItem("传送");
			}
			// Removal is offered on every tab except nearby, which has no stored list to delete
			// from.
			if (tabs.selected != 3) {
				contextMenu.addItem("删除");
			}
			contextMenu.showIn(client);
		} else if (widget == contextMenu) {
			// The menu screen is closed first, then the row is read again through the same
			// selectedIndex that built the menu.
			client.closeTopScreen();
			String selected = contextMenu.getSelected();
			TableView friendTable;
			switch (tabs.selected) {
			case 0:
				friendTable = friendList.body;
				break;
			case 1:
				friendTable = enemyList.body;
				break;
			case 2:
				friendTable = blackList.body;
				break;
			// Any index other than 0 to 2 falls through to the nearby table.
			default:
				friendTable = nearbyList.body;
				break;
			}
			TableRow row = friendTable.getRow(friendTable.selectedIndex);
			BaseRecord record = (BaseRecord) row.getTag();
			// These strings must match the labels passed to addItem exactly, or the choice is
			// silently ignored.
			if ("查看".equals(selected)) {
				contextMenu.sendViewPlayer(record.getId());
			} else if ("聊天".equals(selected)) {
				contextMenu.openPrivateChat(record.getId(), record.getName());
			} else if ("组队".equals(selected)) {
				contextMenu.sendTeamInvite(record.getId());
			} else if ("发信件".equals(selected)) {
				contextMenu.writeMail(record.getName());
			} else if ("加入家族".equals(selected)) {
				contextMenu.sendFamilyInvite(record.getId());
			} else if ("加好友".equals(selected)) {
				contextMenu.sendAddFriend(record.getId(), record.getName());
			} else if ("结仇".equals(selected)) {
				contextMenu.sendAddEnemy(record.getId(), record.getName());
			} else if ("拉黑".equals(selected)) {
				friendTable.removeRow(friendTable.selectedIndex);
				contextMenu.sendBlock(record.getId(), record.getName());
			} else if ("传送".equals(selected)) {
				// Teleporting sends a request built from the record id straight through the game
				// host.
				contextMenu.game.getHost().sendPacket(PacketCodec.encodeRequest0xC3(record.getId()), true);
			} else if ("去到身边".equals(selected)) {
				Entity unit = GameState.INSTANCE.getPrimaryList().findById(record.getId());
				// When the unit is no longer in the primary list, the player gets an error message
				// instead of a move.
				if (unit == null) {
					client.postMessage("无法到达目标地点", 0xFFFF99);
				} else {
					contextMenu.moveTo((Unit) unit);
				}
			} else if ("删除".equals(selected)) {
				// The second byte of the removal request is the tab index (0, 1 or 2), which picks
				// the list. On the nearby tab nothing is sent.
				int entityId = record.getId();
				String extra = record.getName();
				switch (tabs.selected) {
				case 0:
					client.getHost().sendPacket(
							PacketCodec.encodeByteIntStringRequest((byte) 1, (byte) 0, entityId, extra), true);
					break;
				case 1:
					client.getHost().sendPacket(
							PacketCodec.encodeByteIntStringRequest((byte) 1, (byte) 1, entityId, extra), true);
					break;
				case 2:
					client.getHost().sendPacket(
							PacketCodec.encodeByteIntStringRequest((byte) 1, (byte) 2, entityId, extra), true);
					break;
				}
			}
		} else if (widget == tabs) {
			// For stored lists, the table is refilled when the session list is already loaded, and
			// otherwise a request is sent with the tab index as its byte argument. The nearby tab
			// always refreshes straight away.
			switch (tabs.selected) {
			case 0:
				if (SessionState.INSTANCE.getPrimary().isLoaded()) {
					refreshList();
				} else {
					client.getHost().sendPacket(PacketCodec.encodeRequest0xEC01((byte) 0, true), true);
				}
				break;
			case 1:
				if (SessionState.INSTANCE.getSecondary().isLoaded()) {
					refreshList();
				} else {
					client.getHost().sendPacket(PacketCodec.encodeRequest0xEC01((byte) 1, true), true);
				}
				break;
			case 2:
				if (SessionState.INSTANCE.getTertiary().isLoaded()) {
					refreshList();
				} else {
					client.getHost().sendPacket(PacketCodec.encodeRequest0xEC01((byte) 2, true), true);
				}
				break;
			case 3:
				refreshList();
				break;
			}
		} else if (widget == primaryButton) {
			client.closeTopScreen();
		} else if (widget == secondaryButton) {
			client.onExit();
		}
	}
}
