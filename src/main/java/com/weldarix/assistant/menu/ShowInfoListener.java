/*
 * Info callback for an auction detail dialog: sends the encodeRequest0xEE04 packet for the
 * auction's level through the owner's host, then dismisses the dialog, ignoring both arguments.
 */
package com.weldarix.assistant.menu;

import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;

final class ShowInfoListener implements PositionCallback {
	final AuctionDetailDialog owner;

	ShowInfoListener(AuctionDetailDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void placeItem(Widget widgetRef, int i) {
		this.owner.owner.getHost().sendPacket(PacketCodec.encodeRequest0xEE04(this.owner.auction.level), false);
		this.owner.dismiss();
	}
}
