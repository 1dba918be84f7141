/*
 * Builds the registration dialog and handles its clicks in placeItem. The dialog has account and
 * password fields, plus an invitation-code field only when AccountPanel.isVerified() is true,
 * along with an agreement checkbox, an agreement link and a register button. The constructor adds
 * three children to the body in order and gives both buttons the same width. Submitting checks the
 * lowercased name and password and either shows the first error through the frame or sends one
 * request. The link opens the agreement text in another dialog, and the checkbox toggles the
 * register button.
 */
package com.weldarix.b.account.ui;

import com.weldarix.game.ui.AccountPanel;
import com.weldarix.game.ui.GameController;
import com.weldarix.settings.ui.MessageDialog;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.InputField;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.settings.Settings;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.device.DeviceInfo;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.PlayerItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;

import java.io.InputStream;

/**
 * 「注册」页面
 */
public final class RegisterScreen extends BaseDialog implements PositionCallback {
	private GameController frame; // 游戏窗体

	private InputField accountField; // 用户名文本框
	private InputField passwordField; // 密码文本框
	private InputField invitationField; // 邀请码文本框
	private PlayerItem agreementCheckBox; // 是否同意「用户协议」复选框
	private MediaItem agreementLink; // 「用户协议」文字链接
	private MediaItem registerButton; // 「注册」按钮

	public RegisterScreen(GameController gameFrame) {
		// The dialog is two-thirds of the screen wide and three-quarters high. Division binds
		// before the shift, so a width of 800 gives 800 / 3 = 266, shifted left once to 532. A
		// height of 480 gives 480 * 3 = 1440, shifted right twice to 360.
		super("注册", GameController.getScreenWidth() / 3 << 1, GameController.getScreenHeight() * 3 >> 2);

		// 将此弹出框放置到屏幕中央
		setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

		this.frame = gameFrame; // 游戏窗体

		// 「注册」页面主体部分
		WidgetContainer titled = getBody();
		titled.setLayoutManager(new GridAlgorithm(1));

		// 注册信息区域
		WidgetContainer registerPanel = new WidgetContainer(Theme.INSTANCE.loadingStyle);
		registerPanel.setWidth(titled.getInnerWidth() * 5 / 6); // 宽度为内部容器宽度的5/6
		CellParams sroutine = new CellParams();
		// Spans three rows when the invitation field will be added and two otherwise, matching the
		// number of label and field pairs the panel receives.
		sroutine.rowSpan = AccountPanel.isVerified() ? 3 : 2;
		sroutine.verticalAlign = 3;
		registerPanel.setSkin(sroutine);
		registerPanel.setLayoutManager(new GridAlgorithm(6));

		titled.addChild(registerPanel); // 将「注册信息」区域添加到「注册」页面主体

		// 账号(6-12个数字字母组合)
		registerPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "帐号")); // 标签

		accountField = new InputField(
				Theme.INSTANCE.bannerStyle, /* 风格数据 */
				"账号(6-12个数字字母组合)", /* 文本框展示内容 */
				"", /* 初始文本内容 */
				12, /* 最大字符限制 */
				0 /* 文本框类型 */
		);
		accountField.setListener(this); // 设置监听器
		// One CellParams instance is handed to every input field, so changing it later moves all
		// of them at once.
		CellParams xcell = new CellParams();
		xcell.colSpan = 5;
		xcell.horizontalAlign = 3;

		accountField.setSkin(xcell); // 设置布局参数
		registerPanel.addChild(accountField); // 文本框

		// 密码(6-12个数字字母组合)
		registerPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "密码")); // 标签

		passwordField = new InputField(
				Theme.INSTANCE.bannerStyle, /* 风格数据 */
				"密码（6-12个数字字母组合）", /* 文本框展示内容 */
				"", /* 初始文本内容 */
				12, /* 最大字符限制 */
				65536 /* 密码输入框 */
		);
		passwordField.setSkin(xcell); // 设置布局参数
		registerPanel.addChild(passwordField); // 文本框

		// invitationField stays null unless this check passes at construction. placeItem reads it
		// only under the same check and otherwise sends an empty code.
		if (AccountPanel.isVerified()) {
			// 9位邀请码
			registerPanel.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "邀请码")); // 标签

			invitationField = new InputField(
					Theme.INSTANCE.bannerStyle, /* 风格数据 */
					"邀请码(9位数字)", /* 文本框展示内容 */
					"", /* 初始文本内容 */
					9, /* 最大字符限制 */
					2 /* 数字输入框 */
			);
			invitationField.setSkin(xcell); // 设置布局参数
			registerPanel.addChild(invitationField); // 文本框
		}

		// 是否同意「用户协议」复选框
		agreementCheckBox = new PlayerItem(Theme.INSTANCE.rowStyleAlt, "阅读并接受《用户协议》");
		agreementCheckBox.setWidth(registerPanel.getWidth()); // 设置宽度
		agreementCheckBox.setChecked(true); // 设置默认选中
		agreementCheckBox.setPlayer(this); // 设置监听器
		titled.addChild(agreementCheckBox); // 将复选框添加到「注册」页面主体

		// 功能按钮区域
		WidgetContainer buttonPanel = new WidgetContainer(Theme.INSTANCE.loadingStyle);

		// 区域布局参数设置
		CellParams buttonPanelCells = new CellParams();
		buttonPanelCells.rowSpan = 2;
		buttonPanelCells.horizontalAlign = 3;
		buttonPanelCells.verticalAlign = 3;
		buttonPanel.setSkin(buttonPanelCells); // 设置区域布局参数
		buttonPanel.setLayoutManager(new LinearAlgorithm(0));
		titled.addChild(buttonPanel); // 将按钮区域添加到「注册」页面主体

		// 1、「用户协议」文字链接
		agreementLink = new MediaItem(Theme.INSTANCE.cardStyle, "用户协议");
		agreementLink.setPlayer(this); // 设置监听器
		buttonPanel.addChild(agreementLink); // 将「用户协议」文字链接添加到按钮区域

		// 2、「注册」按钮
		registerButton = new MediaItem(Theme.INSTANCE.cardStyle, "注册");
		registerButton.setPlayer(this); // 设置监听器
		buttonPanel.addChild(registerButton); // 将「注册」按钮添加到按钮区域

		// 重置按钮区域内的小组件大小(保证各组件宽度一致)
		int selectionWidth = 0; // 子组件的最大宽度
		// Uses two passes: the first finds the widest child and the second gives every child that
		// width. A 70-wide link and a 96-wide button both end up 96 wide. With no children the
		// width stays 0 and nothing is resized.
		for (int i = 0; i < buttonPanel.children.size(); i++) {
			// 获取当前区域内的某个组件
			Widget current = buttonPanel.getChild(i);

			if (current.getWidth() > selectionWidth) {
				selectionWidth = current.getWidth(); // 记录较大的宽度
			}
		}
		for (int i = 0; i < buttonPanel.children.size(); i++) {
			Widget current = buttonPanel.getChild(i); // 获取当前区域内的某个组件
			current.setWidth(selectionWidth); // 重置宽度
		}
	}

	/**
	 * Tells the register button, the agreement link and the checkbox apart by reference, and
	 * ignores any other widget. A checkbox click sets the register button's enabled state to match
	 * the tick.
	 */
	@Override
	public final void placeItem(Widget widget, int index) {
		// Both texts are lowercased before they are checked and sent. Only the first failing check
		// is shown, and nothing is sent in that case. Otherwise a single request carries the
		// version string, name, password, three DeviceInfo values and the invitation code.
		if (widget == registerButton) { // 「注册」按钮触发事件
			// 得到用户名及密码并判断合法性
			String userName = accountField.getText().toLowerCase(); // 用户名
			String userNameError = Settings.validateUserName(userName); // 判断用户名合法性
			String password = passwordField.getText().toLowerCase(); // 密码
			String passwordError = Settings.validatePassword(password); // 判断密码合法性
			// Stays empty when no invitation field exists, so the request always has seven
			// strings.
			String invitationCode = "";
			if (AccountPanel.isVerified()) {
				invitationCode = invitationField.getText(); // 邀请码
			}
			// 账号或密码格式不正确时给出提示信息
			if (userNameError != null) {
				frame.postMessage(userNameError, 0xffff00); // 用户名未正确输入
				return;
			} else if (passwordError != null) {
				frame.postMessage(passwordError, 0xffff00); // 密码未正确输入
				return;
			}

			// 发送注册请求
			frame.getHost().sendPacket(PacketCodec.encodeSevenStringRequest("6.0.0", userName,
					password, DeviceInfo.getTelephonyManager().getDeviceId(), DeviceInfo.getMacAddress2(),
					DeviceInfo.getPhoneNumber(), invitationCode), true);
		} else if (widget == agreementLink) { // 「用户协议」链接文字触发事件
			// Reads agreement.txt in full and decodes it as UTF-8. It then shows the text in a
			// dialog that is two-thirds of the screen wide, full height and has no buttons. A
			// failure while opening or reading is printed and swallowed, and no dialog is added.
			try {
				// 获取txt文本文件中的用户协议信息
				InputStream is = SpriteSheet.shared.resolver.openStream("agreement.txt");
				String agreementText = new String(ByteUtils.readAllBytes(is), "utf-8");
				frame.addChild(new MessageDialog(
						"用户协议",
						0xffbb00,
						agreementText,
						GameController.getScreenWidth() / 3 << 1, GameController.getScreenHeight(),
						new MediaItem[0]));
				is.close();
			} catch (Exception x) {
				x.printStackTrace();
			}
			return;
		} else if (widget == agreementCheckBox) {
			// 设置「注册」按钮可用性
			registerButton.setEnabled(agreementCheckBox.isChecked()); /* 勾选了「同意『用户协议』」方可使用 */
		}
	}

}
