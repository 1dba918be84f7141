/*
 * Lays out a full-screen page with a centered background image, two empty text labels, a back
 * button at the top-left and a close button at the top-right. placeItem maps the back button to
 * closing the host's top screen and the close button to host.onExit.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.layout.position.PositionCallback;

/**
 * 层叠布局：<br>
 * 居中放置背景图<br>
 * 左上角放置返回按钮<br>
 * 右上角放置关闭按钮
 */
public final class ReturnCloseScreen extends Widget2 implements PositionCallback {
	private GameController host;
	protected MediaItem backButton;
	protected MediaItem closeButton;

	public ReturnCloseScreen(GameController host) {
		super(Theme.INSTANCE.loadingStyle, GameController.getScreenWidth(), GameController.getScreenHeight());
		this.host = host;

		Label background = new Label(Theme.INSTANCE.loadingStyle, ImageCache.INSTANCE.getJet(114, false), 0);
		background.setCenter(this.getWidth() >> 1, this.getHeight() >> 1);
		this.addChild(background);

		Label positiveFeedback = new Label(Theme.INSTANCE.fadeStyle, "");
		positiveFeedback.setWidth(this.getWidth());
		// Bottom-aligned: its top is the screen height minus its own height.
		positiveFeedback.setTop(this.getHeight() - positiveFeedback.getHeight());
		this.addChild(positiveFeedback);

		Label positiveFeedback2 = new Label(Theme.INSTANCE.slideStyle, "");
		positiveFeedback2.setWidth(this.getWidth());
		// Top is half the height minus a third of the label's height; a height of 320 and a label
		// of 30 give 160 - 10 = 150.
		positiveFeedback2.setTop(this.getHeight() / 2 - positiveFeedback2.getHeight() / 3);
		this.addChild(positiveFeedback2);

		Widget2 previous = host.getTopWidget();
		// Same back-label rule: the previous page's non-empty title, else "返回".
		if (previous != null && !"".equals(previous.getTitle()))
			this.addButton(previous.getTitle(), this);
		else
			this.addButton("返回", this);

		this.closeButton = new MediaItem(Theme.INSTANCE.mediaStyle, "关闭");
		// Right-aligned with a margin of 6, matching the back button's left of 6; width 240 and
		// button width 40 give a left of 194.
		this.closeButton.setLeft(this.getWidth() - 6 - this.closeButton.getWidth());
		this.closeButton.setTop(7);
		this.closeButton.setPlayer(this);
		this.addChild(this.closeButton);
	}

	/**
	 * Sets backButton, which placeItem compares against, so the back button has to be created
	 * through this method.
	 */
	private void addButton(String label, PositionCallback listener) {
		this.backButton = new MediaItem(Theme.INSTANCE.mediaStyleAlt, label);
		this.backButton.setLeft(6);
		this.backButton.setTop(7);
		this.backButton.setPlayer(listener);
		this.addChild(this.backButton);
	}

	@Override
	public final void placeItem(Widget slot, int itemId) {
		if (slot == this.backButton)
			this.host.closeTopScreen();
		else if (slot == this.closeButton)
			this.host.onExit();
	}
}
