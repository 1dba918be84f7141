/*
 * Shows the form for entering a prepaid card's number and password after a recharge tier has been
 * chosen, and sends the charge request once both entries have the right length. The constructor
 * builds the rows in an eight-column grid: a label and input field for the card number, the same
 * for the password, a rich-text notice, and OK and Cancel buttons. Both buttons report to
 * placeItem through setPlayer(this). The pay type and the chosen Record are stored so that
 * placeItem can look up the required lengths and the charge id later.
 */
package com.weldarix.assistant.menu;

import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.InputField;
import com.weldarix.c.records.Record;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.pay.ChargeCatalog;
import com.weldarix.pay.XiaomiChannel;

/**
 * 确认提交卡密.
 * 
 */
public final class CardConfirmPage extends BaseDialog implements PositionCallback {

	/** 主界面. */
	private GameController owner;
	
	/**
	 * Input fields are kept as fields because placeItem reads their text when OK is pressed.
	 */
	private InputField cardTextField;
	private InputField secretTextField;
	/**
	 * Kept so placeItem can tell which button was pressed by comparing references.
	 */
	private MediaItem okButton;
	private MediaItem cancelButton;
	/**
	 * Row index into ChargeCatalog.CHANNELS, CARD_LENGTHS and TIPS, which this class always
	 * indexes with the same type.
	 */
	private int cardType;
	/**
	 * The chosen tier: startY is shown as the amount, and startX is the value passed to
	 * sendRecharge.
	 */
	private Record record;
	
	/**
	 * 确认提交卡密.
	 * 
	 * @param c 主控制
	 * @param type 支付类别
	 * @param record 选中的充值档位
	 */
	public CardConfirmPage(GameController c, int type, Record record) {
		// The title is the channel's first CHANNELS entry followed by the amount and the pay
		// channel's name. For example, with startY 50 and channel name N, "${0}${1}" becomes
		// "50N".
		super(ChargeCatalog.CHANNELS[type][0] + " " + StringReplacer.fillPlaceholders("${0}${1}", new String[]{
					Integer.toString(record.startY), XiaomiChannel.INSTANCE.getChannelName()}),
				GameController.getScreenWidth() / 3 * 2, GameController.getScreenHeight());
		// The dialog is two thirds of the screen wide, and this centres it on the screen's
		// midpoint.
		this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
		partial = false;
		owner = c;
		this.cardType = type;
		this.record = record;
		WidgetContainer body = getBody();

		// The column spans below are 2 + 5 for each input row, 8 for the notice and 4 + 4 for the
		// buttons.
		GridAlgorithm algo = new GridAlgorithm(8);
		body.setLayoutManager(algo);

		Label label = new Label(Theme.INSTANCE.selectedTileStyle, "卡号");
		CellParams cp = new CellParams();
		cp.colSpan = 2;
		label.setSkin(cp);
		body.addChild(label);

		// The second argument comes from column 1 of the channel's CHANNELS row. The length
		// argument is CARD_LENGTHS[type][0], which is the same value placeItem checks.
		cardTextField = new InputField(Theme.INSTANCE.bannerStyle,
				ChargeCatalog.CHANNELS[type][1], "", ChargeCatalog.CARD_LENGTHS[type][0], 2);
		cp = new CellParams();
		cp.colSpan = 5;
		cp.horizontalAlign = 3;
		cardTextField.setSkin(cp);
		body.addChild(cardTextField);

		label = new Label(Theme.INSTANCE.selectedTileStyle, "密码");
		cp = new CellParams();
		cp.colSpan = 2;
		label.setSkin(cp);
		body.addChild(label);

		// The password field uses column 2 of the CHANNELS row and the length
		// CARD_LENGTHS[type][1].
		secretTextField = new InputField(Theme.INSTANCE.bannerStyle,
				ChargeCatalog.CHANNELS[type][2], "", 
				ChargeCatalog.CARD_LENGTHS[type][1], 2);
		cp = new CellParams();
		cp.colSpan = 5;
		cp.horizontalAlign = 3;
		secretTextField.setSkin(cp);
		body.addChild(secretTextField);
		
		// The [#=rrggbb]…[/#] spans colour parts of the text: the chosen amount, the warning about
		// face value and balance, and the support line. The channel's TIPS entry is inserted just
		// before the contact line.
		StringBuffer sb = new StringBuffer("        您选择了[#=dddd00]").append(record.startY);
		sb.append(XiaomiChannel.INSTANCE.getChannelName()).append("[/#]")
		.append(ChargeCatalog.CHANNELS[type][0]).append("，请确认 ")
		.append("[#=dd0000]“充值卡面额” 和 “卡内余额”一致[/#]，否则可能引起充值失败和卡内金额损失。")
		.append(ChargeCatalog.TIPS[type]).append("，如有疑问请联系：\n").append("[#=dd00dd]神州付7x24小时客服 TEL 4000-010-195[/#]");
		RichTextView tips = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, sb.toString());
		cp = new CellParams();
		cp.colSpan = 8;
		cp.rowSpan = 3;
		cp.horizontalAlign = 3;
		cp.verticalAlign = 3;
		tips.setSkin(cp);
		body.addChild(tips);

		// setPlayer(this) sends presses on this button to placeItem.
		okButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
		okButton.setPlayer(this);
		cp = new CellParams();
		cp.colSpan = 4;
		okButton.setSkin(cp);
		body.addChild(okButton);

		cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
		cancelButton.setPlayer(this);
		cp = new CellParams();
		cp.colSpan = 4;
		cancelButton.setSkin(cp);
		body.addChild(cancelButton);
	}
	
	/**
	 * The checks run in order: the card number length first, then the password length. Only the
	 * first mismatch is reported, in yellow (0xffff00). For example, if CARD_LENGTHS[type] were
	 * {15, 19}, a 16-character card number would show "卡号必须为15位", and the password would not be
	 * checked.
	 */
	@Override
	public final void placeItem(Widget w, int index) {
		if (w == okButton) {
			String cardNo = this.cardTextField.getText();
			String credential = this.secretTextField.getText();
			if (cardNo.length() != ChargeCatalog.CARD_LENGTHS[this.cardType][0]) {
				owner.postMessage(StringReplacer.replaceAll("卡号必须为${0}位", "${0}",
						Integer.toString(ChargeCatalog.CARD_LENGTHS[this.cardType][0])), 0xffff00);
			} else if (credential.length() != ChargeCatalog.CARD_LENGTHS[this.cardType][1]) {
				owner.postMessage(StringReplacer.replaceAll("密码必须为${0}位", "${0}",
						Integer.toString(ChargeCatalog.CARD_LENGTHS[this.cardType][1])), 0xffff00);
			} else {
				// The dialog is closed before the request goes out, and the lengths have already
				// matched at this point. The tier's startX is sent with the two entered strings.
				dismiss();
				ChargeCatalog.sendRecharge(owner.getHost(), cardNo, credential, this.record.startX);
			}
		} else if (w == cancelButton) {
			// Cancel only closes the dialog. Nothing is sent.
			dismiss();
		}
	}
}
