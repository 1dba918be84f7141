/*
 * Turns the Navigator's speed into a signed percentage relative to 60 for a CharacterScreen label.
 */
package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;
import com.weldarix.c.navigation.Navigator;

final class SpeedLabelProvider implements TextSource {

	final CharacterScreen owner;

	final Navigator stats;

	SpeedLabelProvider(CharacterScreen owner,
                              Navigator stats) {
		this.owner = owner;
		this.stats = stats;
	}

	@Override
	public final String getText() {
		int mSpeed = this.stats.getSpeed();
		int delta = mSpeed - 60;
		// Integer division truncates toward zero: speed 75 gives 15 * 100 / 60 = 25, shown as
		// "+25"; speed 50 gives -1000 / 60 = -16; speed 60 gives "+0".
		delta = delta * 100 / 60;
		return delta >= 0 ? "+" + delta : Integer.toString(delta);
	}
}
