/*
 * Purchase callback for an auction detail dialog that checks auction.cap against the player's
 * silver. When silver is short it opens a recharge hint and leaves the dialog open; otherwise it
 * sends the request with the auction's level and cap and then dismisses.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class ConsumeListener implements PositionCallback {
	final AuctionDetailDialog owner;

	ConsumeListener(AuctionDetailDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void placeItem(Widget widgetRef, int i) {
		// back() runs first, so it happens on both the short-silver path and the send path.
		this.owner.owner.closeTopScreen();
		if (this.owner.auction.cap > GameState.INSTANCE.getPlayer().getSilver()) {
			this.owner.owner.addChild(new RechargeHintDialog(this.owner.owner, (byte) 2));
			return;
		}
		this.owner.owner.getHost().sendPacket(PacketCodec.encodeRequest0xEE03(this.owner.auction.level, this.owner.auction.cap), false);
		this.owner.dismiss();
	}
}
