/*
 * Holds a request that awaits a reply, with the monotonic time it was queued, which writeLoop
 * compares against messageTimeout.
 */
package com.weldarix.net.connection;

import android.os.SystemClock;

import com.weldarix.c.o.listener.Packet;

public final class PendingMessage {
	final SocketConnection owner;
	protected final Packet message;
	protected final long timestamp;

	public PendingMessage(SocketConnection owner, Packet message) {
		super();
		this.owner = owner;
		this.message = message;
		this.timestamp = SystemClock.elapsedRealtime();
	}
}
