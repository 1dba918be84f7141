/*
 * Shows a centered banner with a start button; pressing it closes the banner and asks the player
 * to path toward the task's host with a named action for the task's group. The widget sizes itself
 * to the banner image and places the start button and a hidden sprite label from that size, and
 * placeItem reacts to the start button only.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.game.ui.GameController2;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.render.FrameAnimator;
import com.weldarix.c.game.GameState;
import com.weldarix.resource.sheet.IndexMap;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.c.task.TaskRecord;
import com.weldarix.game.unit.action.NamedAction;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.layout.drawable.FrameDrawable;
import com.weldarix.layout.drawable.TripleIconDrawable;
import com.weldarix.layout.position.PositionCallback;

public final class BattleStartScreen extends Widget2 implements PositionCallback {
	private MediaItem startButton;
	private GameController2 host;
	private TaskRecord targetInfo;

	public BattleStartScreen(GameController2 host, TaskRecord targetInfo) {
		super(new com.weldarix.media.ui.Style(new Transform[] { new FrameDrawable(GameScreen.DIM_FILL) }, new TextFont[0]), 0, 0);
		this.partial = false;
		this.host = host;
		this.targetInfo = targetInfo;

		Label banner = new Label(Theme.INSTANCE.selectedTileStyle, ImageCache.INSTANCE.getJet(71, false), 0);
		this.addChild(banner);
		this.setWidth(banner.getWidth());
		this.setHeight(banner.getHeight());
		// Centers on screen using half the screen size; e.g. a 240x320 screen puts the center at
		// (120, 160).
		this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

		TextFont hoveredStyle = Theme.INSTANCE.defaultPadding.copy();
		hoveredStyle.setColor(0xFFFF00);
		TextFont activeStyle = Theme.INSTANCE.defaultPadding.copy();
		activeStyle.setColor(0xFFBB00);
		this.startButton = new MediaItem(new com.weldarix.media.ui.Style(new Transform[] { new TripleIconDrawable(ImageCache.INSTANCE.getJet(6, true), ImageCache.INSTANCE.getJet(150, true)) }, new TextFont[] { hoveredStyle, activeStyle }), "开始征战天下");
		this.startButton.setPlayer(this);
		// The button's center sits at three quarters of the width and four fifths of the height; a
		// 200x100 banner gives (150, 80).
		this.startButton.setCenter(this.getWidth() * 3 / 4, this.getHeight() * 4 / 5);
		this.addChild(this.startButton);
		this.layoutChildren();

		IndexMap decorations = SpriteSheet.shared.frames[12];
		{
			FrameSequence gemIcon = SpriteSheet.shared.frameAt(decorations.values[6]);
			// The animator gets the frame's full width and half its height: shift binds looser
			// than minus, so top 0 and bottom 20 give 10.
			com.weldarix.media.ui.Style textFadeStyle = new com.weldarix.media.ui.Style(new Transform[] { new FrameAnimator(gemIcon, gemIcon.right - gemIcon.left, gemIcon.bottom - gemIcon.top >> 1) }, new TextFont[] { Theme.INSTANCE.defaultPadding });
			Label gemDisplay = new Label(textFadeStyle, "");
			gemDisplay.setVisible(false);
			// 放在开始按钮左侧，纵向居中
			gemDisplay.setLeft(this.startButton.getLeft() - gemDisplay.getWidth());
			// Vertical centering: with the button at top 80, height 30 and a label height of 10,
			// the label's top is 80 + (30 - 10) / 2 = 90.
			gemDisplay.setTop(this.startButton.getTop() + (this.startButton.getHeight() - gemDisplay.getHeight() >> 1));
			this.addChild(gemDisplay);
		}
	}

	@Override
	public final void placeItem(Widget position, int button) {
		if (position == this.startButton) {
			this.dismiss();
			GameState.INSTANCE.getPlayer().requestPath(this.targetInfo.getHost(), new NamedAction(this.targetInfo.getGroupName(), this.host));
		}
	}
}
