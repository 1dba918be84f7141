/*
 * Shows a HUD tile tied to the game's progress stats. While the stats are active it draws a
 * countdown text taken from the remaining time. Once that time runs out, it draws a back image
 * with a looping frame animation instead. trigger reverses the slide direction, and tick moves the
 * tile diagonally between its laid-out spot and one tile size down-left. Clicking while the stats
 * are active opens a TreasureBoxScreen, but only after the slide has finished.
 */
package com.weldarix.ui.hud;

import android.os.SystemClock;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.assistant.menu.TreasureBoxScreen;
import com.weldarix.battle.render.UnitRenderer;
import com.weldarix.core.schedule.Progress;
import com.weldarix.c.game.GameState;
import com.weldarix.game.ui.GameController;
import com.weldarix.media.ui.TextFont;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.ImageCache;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.u.animation.FrameSequence;

public final class FlipTile extends TimedWidget {

	private GameController host;
	private String text;
	private Image frontImage, backImage;
	private boolean flipped = false;
	private FrameSequence frames;
	private int frameIndex = -1;
	private long lastUpdate;
	private final int homeX, homeY;

	public FlipTile(GameController host, int xOff, int yOff) {
		super(150);
		this.host = host;

		frontImage = ImageCache.INSTANCE.getJet(161, false);
		backImage = ImageCache.INSTANCE.getJet(13, false);

		layout(xOff, yOff, frontImage.bitmap.getWidth(), frontImage.bitmap
				.getHeight(), 33);

		// homeX holds the laid-out posY and homeY holds the posX. tick uses them crosswise, so the
		// rest position matches the layout.
		homeX = posY;
		homeY = posX;

		frames = SpriteSheet.shared.frameAt(SpriteSheet.shared.frames[12].values[7]);
	}

	@Override
	public void tick(long delta) {
		super.tick(delta);

		Progress state = GameState.INSTANCE.getStats();
		if (state.isActive()) {
			// refresh the countdown text at most once per second
			long now = SystemClock.elapsedRealtime();
			// lastUpdate starts at zero, so the first active tick normally fills text straight
			// away.
			if (now - lastUpdate > 1000) {
				text = TextFormat.formatDuration(state.getRemainingTime());
				lastUpdate = now;
			}
		}

		// With duration 150, remaining 50 and flipped set, the tile sits 100/150 of its width to
		// the left of the rest spot and 100/150 of its height below it.
		if (remaining > 0) {
			if (flipped) {
				posX = homeY - width * (duration - remaining) / duration;
				posY = homeX + height * (duration - remaining) / duration;
			} else {
				posX = homeY - width * remaining / duration;
				posY = homeX + height * remaining / duration;
			}
		} else if (flipped) {
			posX = homeY - width;
			posY = homeX + height;
		} else {
			posX = homeY;
			posY = homeX;
		}
	}

	@Override
	public void draw(Graphics g) {
		Progress state = GameState.INSTANCE.getStats();
		if (state.isActive()) {
			if (state.getRemainingTime() > 0) {
				g.drawImage(frontImage, posX + width / 2, posY + height, 33);
				TextFont digitFormat = Theme.INSTANCE.defaultPadding;
				digitFormat.setColor(0x00FF00);
				digitFormat.drawString(g, text, posX + getWidth() / 2, posY + getHeight(), 33);
			} else {
				g.drawImage(backImage, posX + width / 2, posY + height, 33);
				// The animation only advances while the tile rests at home height and no widget is
				// on top. Each such draw steps one frame and wraps at frameCount.
				if (posY == homeX && host.getTopWidget() == null) {
					int frame = 0;
					// A null sequence or a single-part one keeps frame 0.
					if (frames != null && frames.partCount() != 1) {
						frameIndex++;
						if (frameIndex == frames.frameCount())
							frameIndex = 0;
						frame = frames.frameAt(frameIndex);
					}

					UnitRenderer.drawAnimation(frames, frame, posX + getWidth() / 2,
							posY, g);
				}
			}
		}
	}

	@Override
	public void drawText(GameController host, String s, int anchor) {
		host.postRegionMessage(s, anchor, posX + width / 4, posY + height / 3, 40);
	}

	@Override
	public boolean onClick(int x, int y) {
		Progress state = GameState.INSTANCE.getStats();
		if (state.isActive()) {
			// An active state consumes the click even mid-slide. An inactive one returns false, so
			// the click passes on.
			if (remaining <= 0) {
				host.addChild(new TreasureBoxScreen(host));
			}
			return true;
		}

		return false;
	}

	@Override
	public void trigger() {
		// Reverses the slide direction. super.trigger restarts the countdown at duration and
		// triggers any chained widget; the mirrored remaining time is set after it.
		flipped = !flipped;
		// Triggered with remaining 40 of 150, the tile gets 110, so it slides back from where it
		// is.
		int reversed = duration - remaining;
		super.trigger();
		remaining = reversed;
	}

}
