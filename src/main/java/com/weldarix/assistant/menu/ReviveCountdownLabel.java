/*
 * Supplies the text of the revive countdown. Each getText call also closes the dialog once the
 * player is no longer dead or ByteUtils.counter has reached endTime, and it still returns the
 * formatted text.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.ui.widget.TextSource;

final class ReviveCountdownLabel implements TextSource {
	final ReviveScreen screen;
	final long endTime;

	ReviveCountdownLabel(ReviveScreen screen, long endTime) {
		this.screen = screen;
		this.endTime = endTime;
	}

	@Override
	public final String getText() {
		if (!GameState.INSTANCE.getPlayer().isDead() || ByteUtils.counter >= endTime) {
			screen.dismiss();
		}
		return "复活倒计时 " + TextFormat.formatSince(endTime);
	}
}
