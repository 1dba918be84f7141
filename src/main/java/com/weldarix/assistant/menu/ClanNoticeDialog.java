/*
 * Shows the clan notice text from SessionState in a dialog three-fifths of the screen wide and
 * three-quarters high, centered on screen. In editable mode it offers an input field with confirm
 * and cancel buttons, and placeItem sends the edited text to the server. Otherwise the text is
 * shown read-only. placeItem is the callback for all of these widgets and tells them apart by
 * identity.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.ConfirmCancelDialog;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.cache.SessionState;

public final class ClanNoticeDialog extends BaseDialog implements PositionCallback {
	private GameController frame;
	private ConfirmCancelDialog noticeInput;
	private MediaItem confirmButton;
	private MediaItem cancelButton;

	public ClanNoticeDialog(GameController frame, boolean editable) {
		super("家族公告", (GameController.getScreenWidth()) * 3 / 5, (GameController
				.getScreenHeight()) * 3 / 4);
		this.frame = frame;
		setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
		WidgetContainer body = getBody();
		// Editable layout: a two-column grid where the input spans both columns and three rows,
		// followed by the two buttons.
		if (editable) {
			body.setLayoutManager(new GridAlgorithm(2));

			this.noticeInput = new ConfirmCancelDialog(
					Theme.INSTANCE.bannerPlainStyle, "家族公告", SessionState.INSTANCE
							.getTitle(), 50);
			this.noticeInput.callback = this;
			CellParams params = new CellParams();
			params.colSpan = 2;
			params.rowSpan = 3;
			params.horizontalAlign = 3;
			params.verticalAlign = 3;
			this.noticeInput.setSkin(params);
			body.addChild(this.noticeInput);

			this.confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
			this.confirmButton.setPlayer(this);
			// Confirm stays hidden until the input calls placeItem, so nothing can be sent before
			// that.
			this.confirmButton.setVisible(false);
			body.addChild(this.confirmButton);

			this.cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
			this.cancelButton.setPlayer(this);
			body.addChild(this.cancelButton);
		} else {
			body.setLayoutManager(new GridAlgorithm(1));
			RichTextView content = new RichTextView(
					Theme.INSTANCE.plainStyle,
					Theme.INSTANCE.hintTextStyle, SessionState.INSTANCE.getTitle());

			CellParams params = new CellParams();
			params.horizontalAlign = 3;
			params.verticalAlign = 3;
			content.setSkin(params);
			body.addChild(content);
		}
	}

	@Override
	public final void placeItem(Widget item, int index) {
		if (item == this.confirmButton) {
			// Sends the input's current text with request 0x2003, then closes the dialog.
			this.frame.getHost().sendPacket(PacketCodec.encodeRequest0x2003(this.noticeInput.getText()),
					true);
			dismiss();
		} else if (item == this.cancelButton) {
			dismiss();
		} else if (item == this.noticeInput) {
			this.confirmButton.setVisible(true);
		}
	}
}
