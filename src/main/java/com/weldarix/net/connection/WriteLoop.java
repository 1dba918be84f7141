/*
 * Runs the owner's writeLoop on the second thread that start2 creates.
 */
package com.weldarix.net.connection;

final class WriteLoop implements Runnable {
	final SocketConnection owner;
	WriteLoop(SocketConnection owner ){
		super();
		this.owner = owner;
	}
	@Override
	final public void run() {
		this.owner.writeLoop();
	}
}
