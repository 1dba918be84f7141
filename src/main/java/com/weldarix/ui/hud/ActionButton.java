/*
 * Draws a fixed HUD button from three cached images layered over its square bounds. Every click
 * opens a new BagWindow on the host controller and is always reported as handled.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.assistant.menu.BagWindow;
import com.weldarix.game.ui.GameController;
import com.weldarix.resource.ImageCache;

/**
 * 动作按钮(包)
 */
public final class ActionButton extends HudWidget {

	private GameController host;
	private Image iconA, iconB, iconC;

	public ActionButton(GameController host, int xOff, int yOff) {
		this.host = host;

		iconA = ImageCache.INSTANCE.getJet(85, true);
		iconB = ImageCache.INSTANCE.getJet(276, true);
		iconC = ImageCache.INSTANCE.getJet(194, true);

		// The square's side is the larger dimension of iconB, so that image sets the button size.
		int size = Math.max(iconB.bitmap.getWidth(), iconB.bitmap.getHeight());
		layout(xOff, yOff, size, size, 36);
	}

	@Override
	public void draw(Graphics g) {
		// iconB goes first so iconA and iconC paint over it.
		g.drawImage(iconB, posX + width / 2, posY + height / 2, 3);
		g.drawImage(iconA, posX + width / 2, posY + height / 2, 3);
		g.drawImage(iconC, posX + width / 4, posY + height / 3, 3);
	}

	@Override
	public void drawText(GameController host, String s, int anchor) {
		host.postRegionMessage(s, anchor, posX + width / 4, posY + height / 3, 40);
	}

	@Override
	public boolean onClick(int x, int y) {
		host.addChild(new BagWindow(host));
		return true;
	}
}
