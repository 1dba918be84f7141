package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

/**
 * Buy handler for the trade dialog. It uses getCost() for both the silver check and the request.
 */
final class ExchangeListener implements PositionCallback {
	final AuctionDetailDialog owner;

	ExchangeListener(AuctionDetailDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void placeItem(Widget widgetRef, int i) {
		// If silver is short, it shows the recharge hint and returns without sending, leaving the
		// dialog open.
		if (this.owner.auction.computeLimit() > GameState.INSTANCE.getPlayer().getSilver()) {
			this.owner.owner.addChild(new RechargeHintDialog(this.owner.owner, (byte) 2));
			return;
		}
		this.owner.owner.getHost().sendPacket(PacketCodec.encodeRequest0xEE03(this.owner.auction.level, this.owner.auction.computeLimit()), false);
		this.owner.dismiss();
	}
}
