/*
 * Runs the owner's readLoop on the first thread that start2 creates.
 */
package com.weldarix.net.connection;

final class ReadLoop implements Runnable {
	final SocketConnection owner;
	ReadLoop(SocketConnection owner) {
		super();
		this.owner = owner;
	}
	@Override
	final public void run() {
		owner.readLoop();
	}
}
