package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

/**
 * Like the buy handler, but it reads the cost field directly.
 */
final class ConsumeListener implements PositionCallback {
	final TradeDialog3 owner;

	ConsumeListener(TradeDialog3 dialog) {
		this.owner = dialog;
	}

	@Override
	public final void placeItem(Widget widgetRef, int i) {
		// back() runs first, so it happens on both the short-gold path and the send path.
		this.owner.owner.back();
		if (this.owner.auction.cost > GameState.INSTANCE.getPlayer().getGold()) {
			this.owner.owner.show(new RechargeHintDialog(this.owner.owner, (byte) 2));
			return;
		}
		this.owner.owner.getConnection().send(PacketCodec.encodeTwoIntNotifyB(this.owner.auction.id, this.owner.auction.cost), false);
		this.owner.dismiss();
	}
}
