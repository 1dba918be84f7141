/*
 * Builds a full-screen daily activity dialog from GameState's progress data: a table of activities
 * with their counts and points, a row of reward panels, a status bar and a claim button. Each
 * reward panel is tagged with its ScheduledTask, so placeItem can open an item popup for an
 * unfinished reward. The claim button sends one claim request and then hides itself.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.ClickableItemPanel;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.StatusBar;
import com.weldarix.core.schedule.ScheduledTask;
import com.weldarix.c.game.GameState;
import com.weldarix.item.Slot;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;

public final class DailyActivityScreen extends BaseDialog implements PositionCallback {
	private GameController host;
	private com.weldarix.media.ui.Table rankTable;
	private MediaItem rewardButton;

	public DailyActivityScreen(GameController host) {
		super("今日活跃", GameController.getScreenWidth(), GameController.getScreenHeight());
		this.host = host;

		Widget2 previous = host.getTopWidget();
		// The back button takes the previous page's title as its label when there is a previous
		// page and that tag is non-empty. Otherwise it reads "返回".
		if (previous != null && !"".equals(previous.getTitle()))
			this.addPrimaryButton(previous.getTitle(), this);
		else
			this.addPrimaryButton("返回", this);
		this.addSecondaryButton("关闭", this);

		WidgetContainer content = this.getBody();
		// The table below takes seven rows, while the reward panel, status bar and claim button
		// take two rows each.
		content.setLayoutManager(new GridAlgorithm(2));

		this.rankTable = new com.weldarix.media.ui.Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
		this.rankTable.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
		CellParams cellParams = new CellParams();
		cellParams.rowSpan = 7;
		cellParams.horizontalAlign = 3;
		cellParams.verticalAlign = 3;
		this.rankTable.setSkin(cellParams);
		content.addChild(this.rankTable);

		WidgetContainer rankHeader = this.rankTable.header;
		// Header spans 4 + 1 + 1 = 6, the same six columns each activity row uses.
		rankHeader.setLayoutManager(new GridAlgorithm(6));
		Label title = new Label(Theme.INSTANCE.tagPlainStyle, "活动");
		CellParams headerRight = new CellParams();
		headerRight.colSpan = 4;
		title.setSkin(headerRight);
		rankHeader.addChild(title);
		rankHeader.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "次数"));
		rankHeader.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "活跃"));

		com.weldarix.media.ui.Style accentStyle = Theme.INSTANCE.styleWithColor(0x00FF00);
		com.weldarix.media.ui.Style warningStyle = Theme.INSTANCE.styleWithColor(0xFFFF00);
		com.weldarix.media.ui.Style infoStyle = Theme.INSTANCE.styleWithColor(0xFF00FF);

		TableView rankBody = this.rankTable.body;
		com.weldarix.core.schedule.Label[] activityData = GameState.INSTANCE.getProgress().entries;
		for (int idx = 0; idx < activityData.length; ++idx) {
			TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
			// Name and count text turn green when tier equals flags and yellow otherwise; e.g. 3/3
			// is green and 1/3 is yellow.
			row.setLayoutManager(new GridAlgorithm(6));

			// 活动名
			Label nameLabel = new Label(activityData[idx].tier == activityData[idx].flags ? accentStyle : warningStyle, activityData[idx].text);
			CellParams activityParams = new CellParams();
			activityParams.colSpan = 4;
			activityParams.horizontalAlign = 0;
			nameLabel.setSkin(activityParams);
			row.addChild(nameLabel);

			// 次数
			nameLabel = new Label(activityData[idx].tier == activityData[idx].flags ? accentStyle : warningStyle, (int) activityData[idx].tier + "/" + (int) activityData[idx].flags);
			// The int casts in the count text make it print as numbers, e.g. "1/3", whatever
			// numeric type tier and flags hold.
			row.addChild(nameLabel);
			nameLabel = new Label(infoStyle, Integer.toString(activityData[idx].kind));
			row.addChild(nameLabel);
			rankBody.addRow(row);
		}

		content.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "奖励"));
		ScheduledTask[] rewards = GameState.INSTANCE.getProgress().tasks;
		WidgetContainer rewardPanel = new WidgetContainer(Theme.INSTANCE.loadingStyle);
		// The reward panel gets one grid column per task.
		rewardPanel.setLayoutManager(new GridAlgorithm(rewards.length));
		// One ItemSlotView instance is passed to every reward panel.
		ItemSlotView rewardIcon = new ItemSlotView(1);
		for (int idx = 0; idx < rewards.length; ++idx) {
			ClickableItemPanel rewardEntry = new ClickableItemPanel(Theme.INSTANCE.okButtonStyle, rewards[idx], rewardIcon);
			rewardEntry.setListener(this);
			// This tag is what placeItem casts back to ScheduledTask.
			rewardEntry.setTag(rewards[idx]);
			rewardPanel.addChild(rewardEntry);
		}

		CellParams panelParams = new CellParams();
		panelParams.rowSpan = 2;
		panelParams.horizontalAlign = 3;
		panelParams.verticalAlign = 3;
		rewardPanel.setSkin(panelParams);
		content.addChild(rewardPanel);

		StatusBar statusBar = new StatusBar(GameState.INSTANCE.getPlayer(), 5, 0);
		CellParams barParams = new CellParams();
		barParams.rowSpan = 2;
		barParams.horizontalAlign = 3;
		statusBar.setSkin(barParams);
		content.addChild(statusBar);

		this.rewardButton = new MediaItem(Theme.INSTANCE.cardStyle, "领取奖励");
		this.rewardButton.setPlayer(this);
		// The claim button starts visible only when the progress data reports a due entry.
		this.rewardButton.setVisible(GameState.INSTANCE.getProgress().hasDueEntry());
		CellParams buttonParams = new CellParams();
		buttonParams.rowSpan = 2;
		this.rewardButton.setSkin(buttonParams);
		content.addChild(this.rewardButton);
	}

	@Override
	public final void placeItem(Widget slot, int itemId) {
		// Back only dismisses this dialog, while close calls host.onExit.
		if (slot == this.primaryButton)
			this.dismiss();
		else if (slot == this.secondaryButton)
			this.host.onExit();
		else if (slot instanceof ClickableItemPanel) {
			// Only item id 2 from a reward panel opens a popup; other ids are ignored.
			if (itemId == 2) {
				// The panel's tag must be a ScheduledTask, or this cast throws.
				ScheduledTask record = (ScheduledTask) slot.getTag();
				// Finished tasks open nothing; an unfinished one shows a popup for a single unit
				// of its reward item.
				if (!record.done) {
					Slot entry = new Slot();
					entry.articleId = record.itemId;
					entry.count = 1;
					this.host.addChild(new ItemInfoPopup(entry));
				}
			}
		}
		// 领取奖励按钮
		else if (slot == this.rewardButton) {
			this.host.getHost().sendPacket(PacketCodec.encodeClaimVitalityReward(), true);
			// Hidden right after sending, so a second press cannot send another claim while this
			// screen stays open.
			this.rewardButton.setVisible(false);
		}
	}
}
