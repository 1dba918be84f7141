/*
 * Shows the revive dialog for a dead player. It has a self-refreshing countdown, a button that
 * opens the assistant menu, and a button to revive for gold. The countdown text source closes the
 * dialog when the countdown ends or the player revives. placeItem handles both buttons, and each
 * of them closes the dialog before acting.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.ImageCache;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.RefreshingIcon;

/**
 * 复活倒计时对话框：显示复活倒计时、强化按钮和金币复活按钮。
 */
public final class ReviveScreen extends BaseDialog implements PositionCallback {
	/** 金币复活消耗的金币数 */
	private final byte goldCost;
	private MediaItem strengthenButton;
	private MediaItem goldReviveButton;
	private GameController host;

	public ReviveScreen(GameController host, long endTime, byte goldCost) {
		// The dialog is half the screen in each dimension and centred on the screen.
		super("复活倒计时", GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
		setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
		this.host = host;
		this.goldCost = goldCost;
		WidgetContainer body = getBody();
		// There are two columns. The clock icon spans three rows in the first column, and the
		// countdown and the two buttons stack in the second.
		body.setLayoutManager(new GridAlgorithm(2));
		Label clockIcon = new Label(Theme.INSTANCE.selectedTileStyle,
				ImageCache.INSTANCE.getJet(250, true), 0);
		CellParams iconParams = new CellParams();
		iconParams.rowSpan = 3;
		clockIcon.setSkin(iconParams);
		body.addChild(clockIcon);
		// RefreshingIcon polls ReviveCountdownLabel, which is where the dialog gets closed when
		// the countdown ends.
		Label countdownLabel = new RefreshingIcon(Theme.INSTANCE.styleWithColor(0xffff00),
				new ReviveCountdownLabel(this, endTime));
		CellParams countdownParams = new CellParams();
		countdownParams.horizontalAlign = 3;
		countdownLabel.setSkin(countdownParams);
		body.addChild(countdownLabel);
		strengthenButton = new MediaItem(Theme.INSTANCE.cardStyle, "我要变强");
		// Both buttons report to this dialog's placeItem.
		strengthenButton.setPlayer(this);
		CellParams strengthenParams = new CellParams();
		strengthenParams.horizontalAlign = 3;
		strengthenButton.setSkin(strengthenParams);
		body.addChild(strengthenButton);
		goldReviveButton = new MediaItem(Theme.INSTANCE.cardStyle,
				StringReplacer.fillPlaceholder("${0}金买活", Byte.toString(goldCost)));
		goldReviveButton.setPlayer(this);
		CellParams goldReviveParams = new CellParams();
		goldReviveParams.horizontalAlign = 3;
		goldReviveButton.setSkin(goldReviveParams);
		body.addChild(goldReviveButton);
	}

	@Override
	public final void placeItem(Widget source, int eventType) {
		if (source == strengthenButton) {
			dismiss();
			// The assistant menu opens after this dialog is closed.
			host.addChild(new AssistantMenu(host));
		}
		if (source == goldReviveButton) {
			dismiss();
			Navigator navigator = GameState.INSTANCE.getPlayer();
			// If the player is not dead, only the dismiss happens.
			if (navigator.isDead()) {
				// The gold check is made against the local player state. Too little gold opens a
				// recharge hint of type 1; otherwise a revive request packet is sent.
				if (navigator.getGold() < goldCost) {
					host.addChild(new RechargeHintDialog(host, (byte) 1));
				} else {
					host.getHost().sendPacket(PacketCodec.encodeRequest0x5005(), false);
				}
			}
		}
	}
}
