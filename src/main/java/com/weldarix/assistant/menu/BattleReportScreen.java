/*
 * Builds a full-screen battle report dialog that lists battlefield entries in three tabs (all, red
 * side, blue side). It also shows the camp result and offers a leave button and a per-player popup
 * menu. The constructor fills each tab's table through fillRankRows, which stores each
 * BattlefieldState as its row's tag. Buttons, tables and the popup all report to placeItem, which
 * tells them apart by identity or type. Picking a row rebuilds the shared popup for that player
 * unless the row is the player's own, and picking a popup item reads the player back from the
 * popup's tag and sends the matching request.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.RoleBadge;
import com.weldarix.cache.BaseRecord;
import com.weldarix.cache.SessionState;
import com.weldarix.c.game.GameState;
import com.weldarix.game.info.BattlefieldState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.buff.Squad;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;

public final class BattleReportScreen extends BaseDialog implements PositionCallback {
	private GameController host;
	private MediaItem leaveButton;
	private GameActionHandler playerList;

	public BattleReportScreen(GameController host, byte campScore, byte category, BattlefieldState[] entries, String redTeam, String blueTeam) {
		super("战报", GameController.getScreenWidth(), GameController.getScreenHeight());
		this.host = host;

		// The back button takes the previous top widget's title as its label when that title is
		// non-empty; with no previous widget or an empty title it reads "返回".
		Widget2 previous = host.getTopWidget();
		if (previous != null && !"".equals(previous.getTitle()))
			this.addPrimaryButton(previous.getTitle(), this);
		else
			this.addPrimaryButton("返回", this);
		this.addSecondaryButton("关闭", this);

		WidgetContainer mainRow = this.getBody();
		// The spans placed below fit these three columns: the tab folder spans 3, then the result
		// label spans 2 beside the leave button.
		mainRow.setLayoutManager(new GridAlgorithm(3));

		TabFolder tabContent = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 1);
		CellParams tabParams = new CellParams();
		tabParams.colSpan = 3;
		tabParams.rowSpan = 5;
		tabParams.horizontalAlign = 3;
		tabParams.verticalAlign = 3;
		tabContent.setSkin(tabParams);
		mainRow.addChild(tabContent);

		Table allRows = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
		Table redRows = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
		Table blueRows = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
		// Each call scans the whole entries array with a different camp filter: 0 keeps every
		// entry, while 1 and 2 keep only entries whose side equals that value.
		this.fillRankRows(allRows, (byte) 0, category, entries);
		tabContent.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "全部"), allRows);
		this.fillRankRows(redRows, (byte) 1, category, entries);
		tabContent.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "红方"), redRows);
		this.fillRankRows(blueRows, (byte) 2, category, entries);
		tabContent.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "蓝方"), blueRows);

		String text = "";
		int color = 0xFFFFFF;
		// Maps the camp result to text and color: 0 is a draw in grey, and 1 or 2 puts the winning
		// team's name into "${0}胜利" in red or blue. -1 means the battle is in progress, in green,
		// and any other value leaves empty text in white.
		switch (campScore) {
		case 0:
			text = "平局";
			color = 0xCCCCCC;
			break;
		case 1:
			text = StringReplacer.replaceAll("${0}胜利", "${0}", redTeam);
			color = 0xFF0000;
			break;
		case 2:
			text = StringReplacer.replaceAll("${0}胜利", "${0}", blueTeam);
			color = 0x0000FF;
			break;
		case -1:
			text = "战斗进行中";
			color = 0x00FF00;
			break;
		}
		Label resultLabel = new Label(Theme.INSTANCE.styleWithColor(color), text);
		CellParams resultParams = new CellParams();
		resultParams.colSpan = 2;
		resultLabel.setSkin(resultParams);
		mainRow.addChild(resultLabel);

		this.leaveButton = new MediaItem(Theme.INSTANCE.cardStyle, "离开战场");
		this.leaveButton.setPlayer(this);
		// Visible only when the result is decided and equals the player's direction; e.g.
		// campScore 2 with direction 2 shows it, while campScore -1 never does.
		this.leaveButton.setVisible(campScore != -1 && campScore == GameState.INSTANCE.getPlayer().getDirection());
		mainRow.addChild(this.leaveButton);

		// One popup menu is created here and reused for every row click; placeItem clears and
		// refills it each time.
		this.playerList = new GameActionHandler(host);
		this.playerList.listener = this;
	}

	/**
	 * Builds one ranking table for a camp: a ten-column header and one ten-column row per matching
	 * entry, with the table's clicks routed to placeItem.
	 */
	private void fillRankRows(Table table, byte camp, byte category, BattlefieldState[] entries) {
		table.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
		table.listener = this;

		WidgetContainer header = table.header;
		// Header spans 1 + 3 + 2 + 2 + 2 = 10, matching the ten columns each row uses.
		header.setLayoutManager(new GridAlgorithm(10));
		header.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "排名"));
		Label nameLabel = new Label(Theme.INSTANCE.tagPlainStyle, "玩家");
		CellParams nameParams = new CellParams();
		nameParams.colSpan = 3;
		nameLabel.setSkin(nameParams);
		header.addChild(nameLabel);
		nameLabel = new Label(Theme.INSTANCE.tagPlainStyle, "杀敌/阵亡");
		CellParams killSpread = new CellParams();
		killSpread.colSpan = 2;
		nameLabel.setSkin(killSpread);
		header.addChild(nameLabel);
		// The fourth header is looked up by category, so category must be a valid index into
		// scoreSourceNames or this line throws.
		nameLabel = new Label(Theme.INSTANCE.tagPlainStyle, TooltipText.scoreSourceNames[category]);
		CellParams participationParams = new CellParams();
		participationParams.colSpan = 2;
		nameLabel.setSkin(participationParams);
		header.addChild(nameLabel);
		nameLabel = new Label(Theme.INSTANCE.tagPlainStyle, "得分");
		CellParams strengthParams = new CellParams();
		strengthParams.colSpan = 2;
		nameLabel.setSkin(strengthParams);
		header.addChild(nameLabel);

		TableView rows = table.body;
		// Rank is index + 1 in the full array, not in the filtered table, so a red tab built from
		// [red, blue, red] shows ranks 1 and 3. The rank text is red for side 1 and blue for any
		// other side.
		for (int index = 0; index < entries.length; ++index) {
			// 阵营为0时列出全部
			if (camp == 0 || camp == entries[index].side) {
				BattlefieldState battlefieldEntry = entries[index];
				// The row carries no level, so the badge shows the role type without a number.
				BaseRecord entry = new BaseRecord(battlefieldEntry.id, battlefieldEntry.name, (short) 0, battlefieldEntry.status, "");
				TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
				// The tag lets placeItem recover this entry from the selected row.
				row.setTag(battlefieldEntry);
				row.setLayoutManager(new GridAlgorithm(10));
				rows.addRow(row);

				// 排名
				nameLabel = new Label(Theme.INSTANCE.styleWithColor(entries[index].side == 1 ? 0xFF0000 : 0x0000FF), Integer.toString(index + 1));
				row.addChild(nameLabel);
				// 玩家
				RoleBadge nameLabel2 = new RoleBadge(entry);
				nameParams = new CellParams();
				nameParams.colSpan = 3;
				nameParams.horizontalAlign = 0;
				nameLabel2.setSkin(nameParams);
				row.addChild(nameLabel2);
				// 杀敌/阵亡
				nameLabel = new Label(Theme.INSTANCE.tagPlainStyle, battlefieldEntry.killCount + "/" + battlefieldEntry.deathCount);
				nameParams = new CellParams();
				nameParams.colSpan = 2;
				nameLabel.setSkin(nameParams);
				row.addChild(nameLabel);

				String statValue;
				// Categories 1–4 show the four stats that follow the deaths in the row. Any other value
				// shows "-".
				switch (category) {
				case 1:
					statValue = Integer.toString(battlefieldEntry.assistCount);
					break;
				case 2:
					statValue = Integer.toString(battlefieldEntry.honor);
					break;
				case 3:
					statValue = Integer.toString(battlefieldEntry.rank);
					break;
				case 4:
					statValue = Integer.toString(battlefieldEntry.reward);
					break;
				default:
					statValue = "-";
					break;
				}

				nameLabel = new Label(Theme.INSTANCE.tagPlainStyle, statValue);
				nameParams = new CellParams();
				nameParams.colSpan = 2;
				nameLabel.setSkin(nameParams);
				row.addChild(nameLabel);

				// 得分
				nameLabel = new Label(Theme.INSTANCE.tagPlainStyle, Integer.toString(battlefieldEntry.score));
				nameParams = new CellParams();
				nameParams.colSpan = 2;
				nameLabel.setSkin(nameParams);
				row.addChild(nameLabel);
			}
		}
	}

	@Override
	public final void placeItem(Widget slot, int itemId) {
		// Back only closes this dialog, while close calls host.onExit.
		if (slot == this.primaryButton)
			this.dismiss();
		else if (slot == this.secondaryButton)
			this.host.onExit();
		else if (slot == this.leaveButton) {
			// The dialog is dismissed first, then the leave request goes out through the host's
			// connection.
			this.dismiss();
			this.host.getHost().sendPacket(PacketCodec.encodeRequest0x5001(), false);
		} else if (slot instanceof Table) {
			TableView rows = ((Table) slot).body;
			// Reads the row at the table's selected index and casts its tag back to the
			// BattlefieldState set in fillRankRows.
			TableRow row = rows.getRow(rows.selectedIndex);
			BattlefieldState battlefieldEntry = (BattlefieldState) row.getTag();
			// 不能是自己
			if (battlefieldEntry.id == GameState.INSTANCE.getPlayer().getEntityId())
				return;
			// Clears the previous player's items and tags the popup with this entry, so the menu
			// branch below acts on the right player.
			this.playerList.list.clearRows();
			this.playerList.setTag(battlefieldEntry);
			this.playerList.addItem("查看");
			Navigator self = GameState.INSTANCE.getPlayer();
			Squad group = self.getProgressListener();
			// The team item is offered when the player has no squad, or when the squad matches the
			// player's own id and does not already contain the target.
			if (group == null || (group.matches(self.getEntityId()) && !group.contains(battlefieldEntry.id)))
				this.playerList.addItem("组队");
			// Add-friend and block are offered only for ids not already in SessionState's primary
			// and secondary lists respectively.
			if (!SessionState.INSTANCE.getPrimary().contains(battlefieldEntry.id))
				this.playerList.addItem("加好友");
			if (!SessionState.INSTANCE.getSecondary().contains(battlefieldEntry.id))
				this.playerList.addItem("拉黑");
			this.playerList.showIn(this.host);
		}
		// 点了浮层菜单
		else if (slot == this.playerList) {
			BattlefieldState battlefieldEntry = (BattlefieldState) this.playerList.getTag();
			String selectedItem = this.playerList.getSelected();
			// Dispatch compares against the same label strings added above, so a label changed in
			// one place must change in both.
			if ("查看".equals(selectedItem))
				this.playerList.sendViewPlayer(battlefieldEntry.id);
			else if ("组队".equals(selectedItem))
				this.playerList.sendTeamInvite(battlefieldEntry.id);
			else if ("加好友".equals(selectedItem))
				this.playerList.sendAddFriend(battlefieldEntry.id, battlefieldEntry.name);
			else if ("拉黑".equals(selectedItem))
				this.playerList.sendBlock(battlefieldEntry.id, battlefieldEntry.name);
			// The popup is dismissed after any selection, including one that matches no label.
			this.playerList.dismiss();
		}
	}
}
