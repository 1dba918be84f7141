/*
 * A label that, when hit, hands itself to an optional position callback with argument 1 and always
 * claims the hit. It also drops its focus after each content layout.
 */
package com.weldarix.media.ui;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.layout.position.PositionCallback;

public class MediaItem extends Label {
	protected PositionCallback player;

	public MediaItem(Style theme, Image icon) {
		super(theme, icon, 0);
	}

	public MediaItem(Style viewContext, String text) {
		super(viewContext, text, 3);
	}

	public final void play() {
		if (player != null) {
			player.placeItem(this, 1);
		}
	}

	@Override
	public void layoutContent(Graphics r, Widget2 view) {
		super.layoutContent(r, view);

		unfocus();
	}

	public final void setPlayer(PositionCallback listener) {
		this.player = listener;
	}

	@Override
	public final boolean hitTest(int x, int y) {
		play();

		return true;
	}
}
