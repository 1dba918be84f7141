/*
 * Turns UI events into request packets on a SocketConnection. Status updates are rate-limited:
 * onStatus sends at most once per 500 ms and keeps only the newest unsent update in
 * pendingMessage, which onTime or flushPending sends later. Several other events flush that held
 * update first so it goes out before them, while onSelect and onMove discard it. Only onSelect
 * sends with limited set, so it alone is tracked for a reply timeout.
 */
package com.weldarix.net.connection;

import android.os.SystemClock;

import com.weldarix.c.o.listener.Packet;
import com.weldarix.c.o.listener.UiListener;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.MovePath;
import com.weldarix.c.game.GameState;

final public class ThrottledSender implements UiListener {
	private long lastSentTime;
	private SocketConnection handler;
	private Packet pendingMessage;

	public ThrottledSender(SocketConnection handler) {
		this.handler = handler;
	}

	/**
	 * Sends the held status update now and starts the 500 ms window again from this moment.
	 */
	private void flushPending() {
		if (pendingMessage != null) {
			handler.send(pendingMessage, false);
			lastSentTime = SystemClock.elapsedRealtime();
			pendingMessage = null;
		}
	}

	// Returns -2 when the code has no type.
	private static int encodeType(int code) {
		return GameState.INSTANCE.getPlayer().route.indexOfEntry(code);
	}

	@Override
	public void onSelect(int code) {
		pendingMessage = null;
		handler.send(PacketCodec.encodeRequest0x30(code), true);
	}

	@Override
	public void onMove(int x, int y) {
		pendingMessage = null;
		handler.send(PacketCodec.encodeTwoIntRequest(x, y), false);
	}

	@Override
	public void onDrag(int code, int dropX, int dropY) {
		flushPending();
		handler.send(PacketCodec.encodeThreeIntRequest(dropX, dropY ,code), false);
	}

	@Override
	public void onResize(int surfaceId, int facing, int index, boolean lock) {
		flushPending();
		int w = encodeType(surfaceId);
		// An id with no type is dropped without sending anything.
		if (w != -2) {
			handler.send(PacketCodec.encodeBoolIntsRequest(lock, facing, index, (byte) w, (short) surfaceId), false);
		}
	}

	@Override
	public void onItem(int code, Actor item) {
		flushPending();
		handler.send(PacketCodec.encodeFourIntRequest(item.getType(), item.getEntityId(), item.getX(), item.getY(), code), false);
	}

	@Override
	public void onItemUpdate(int code, Actor item, boolean dead) {
		flushPending();
		int w = encodeType(code);
		if (w != -2) {
			handler.send(PacketCodec.encodeComplexActionRequest(dead, item.getType(), item.getEntityId(), item.getX(), item.getY(), (byte) w, (short) code), false);
		}
	}

	@Override
	public void onToggle(int code, boolean visible) {
		flushPending();
		int w = encodeType(code);
		if (w != -2) {
			handler.send(PacketCodec.encodeBoolByteShortRequest(visible, (byte) w, (short) code), false);
		}
	}

	@Override
	public void onTime(long time) {
		// Example: with lastSentTime at 1000, a held update goes out on the first tick whose time
		// is 1500 or later.
		if (pendingMessage != null && time - lastSentTime >= 500) {
			handler.send(pendingMessage, false);
			lastSentTime = time;
			pendingMessage = null;
		}
	}

	// Sends at most one status update per 500 ms; the newest one waits until then.
	@Override
	public void onStatus(MovePath path, short status) {
		Packet packet = PacketCodec.encodeMemberUpdate(path, status, path.startTime);
		long now = SystemClock.elapsedRealtime();
		// Example: after a send at 1000, a call at 1200 is held, a call at 1300 replaces it, and a
		// call at 1600 sends the 1300 update and holds the 1600 update for the next window or
		// tick.
		if (now - lastSentTime >= 500) {
			if (pendingMessage == null) {
				handler.send(packet, false);
				lastSentTime = now;
				return;
			} else {
				handler.send(pendingMessage, false);
				lastSentTime = now;
			}
		}
		pendingMessage = packet;
	}

	@Override
	public void onNotify(String color, long direction) {
		handler.send(PacketCodec.encodeStringLongRequest(color, direction), false);
	}

	@Override
	public void onSelectAll(int[] alarm) {
		handler.send(PacketCodec.encodeIntListRequest(alarm), false);
	}

	@Override
	public void onRemove(int id) {
		handler.send(PacketCodec.encodeRequest0x36(id), false);
	}

	@Override
	public void onClick(int id) {
	    flushPending();
		handler.send(PacketCodec.encodeRequest0xF40(id), false);
	}

	@Override
	public void onHide(int id) {
	    handler.send(PacketCodec.encodeRequest0x37(id), false);
    }
}
