/*
 * Button callback that dismisses its owning auction detail dialog, whatever widget or int it
 * receives.
 */
package com.weldarix.assistant.menu;

import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class CloseListener2 implements PositionCallback {
	final AuctionDetailDialog owner;

	CloseListener2(AuctionDetailDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void placeItem(Widget widgetRef, int i) {
		this.owner.dismiss();
	}
}
