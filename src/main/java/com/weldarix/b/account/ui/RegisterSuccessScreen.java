/*
 * Shows a registration-success dialog, two-thirds of the screen wide and half high, whose two
 * buttons report clicks to placeItem.
 */
package com.weldarix.b.account.ui;

import com.weldarix.game.ui.AccountPanel;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.MultiButtonDialog;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

/**
 * 注册成功后的页面提示
 */
public final class RegisterSuccessScreen extends MultiButtonDialog implements PositionCallback {
	private GameController frame; // 游戏窗体

	public RegisterSuccessScreen(GameController gameFrame) {
		super("注册成功！", "您已经注册成功！\n您可即刻绑定帐号来保护帐号安全，或进入游戏稍后在系统菜单中进行账号绑定！",
				new MediaItem[] { new MediaItem(Theme.INSTANCE.cardStyle /* 风格数据 */, "开始游戏" /* 按钮文本内容 */),
						new MediaItem(Theme.INSTANCE.cardStyle /* 风格数据 */, "绑定帐号" /* 按钮文本内容 */) 
				}, GameController.getScreenWidth() / 3 << 1, GameController.getScreenHeight() >> 1);
		this.frame = gameFrame; // 游戏窗体

		// 将此弹出框放置到屏幕中央
		setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

		buttons[0].setPlayer(this); // 设置监听器
		buttons[1].setPlayer(this); // 设置监听器
	}

	@Override
	public final void placeItem(Widget widget, int index) {
		// Closes the top screen first, then sends the payload built by
		// AccountPanel.createOfferPayload.
		if (widget == buttons[0]) { // 「开始游戏」按钮触发事件
			frame.closeTopScreen(); // 「注册成功」页面关闭窗口
			frame.getHost().sendPacket(AccountPanel.createOfferPayload(), true);
		} else if (widget == buttons[1]) { // 「绑定帐号」按钮触发事件
			// Opens the binding dialog on top without closing this one, so it stays underneath.
			frame.addChild(new BindEmailInputDialog(frame));
		}
	}
}
