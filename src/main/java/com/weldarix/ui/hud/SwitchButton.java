/*
 * Draws a three-image HUD button that slides diagonally between its laid-out spot and one button
 * size down-left each time it is triggered. A click opens a MainMenu once the slide has stopped,
 * and every click is consumed.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.assistant.menu.MainMenu;
import com.weldarix.game.ui.GameController;
import com.weldarix.resource.ImageCache;

/**
 * 开关按钮
 */
public final class SwitchButton extends TimedWidget {

	private GameController host;
	private Image onImage, offImage, knobImage;
	private boolean toggled = false;
	private final int baseX, baseY;

	public SwitchButton(GameController host, int yOff) {
		super(150);
		this.host = host;

		onImage = ImageCache.INSTANCE.getJet(37, true);
		offImage = ImageCache.INSTANCE.getJet(276, true);
		knobImage = ImageCache.INSTANCE.getJet(194, true);

		int size = Math.max(offImage.bitmap.getWidth(), offImage.bitmap.getHeight());
		layout(0, yOff, size, size, 36);

		baseY = posY;
		baseX = posX;
	}

	@Override
	public void tick(long delta) {
		super.tick(delta);
		if (remaining > 0) {
			if (toggled) {
				// With duration 150 and remaining 100 while toggled, the button sits a third of
				// its size to the left of and below the rest spot.
				posX = baseX - width * (duration - remaining) / duration;
				posY = baseY + height * (duration - remaining) / duration;
			} else {
				posX = baseX - width * remaining / duration;
				posY = baseY + height * remaining / duration;
			}
		} else if (toggled) {
			posX = baseX - width;
			posY = baseY + height;
		} else {
			posX = baseX;
			posY = baseY;
		}
	}

	@Override
	public void draw(Graphics g) {
		g.drawImage(offImage, posX + width / 2, posY + height / 2, 3);
		g.drawImage(onImage, posX + width / 2, posY + height / 2, 3);
		g.drawImage(knobImage, posX + width / 4, posY + height / 3, 3);
	}

	@Override
	public void drawText(GameController host, String s, int anchor) {
		host.postRegionMessage(s, anchor, posX + width * 3 / 4, posY + height / 3, 36);
	}

	@Override
	public boolean onClick(int x, int y) {
		if (remaining <= 0) {
			host.addChild(new MainMenu(host));
		}
		return true;
	}

	@Override
	public void trigger() {
		toggled = !toggled;
		// Mirroring remaining lets a mid-slide trigger reverse from the current spot. Remaining 50
		// becomes 100 with the direction flipped, which gives the same position; at rest, the full
		// duration runs.
		int reversed = duration - remaining;
		super.trigger();
		remaining = reversed;
	}
}
