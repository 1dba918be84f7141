/*
 * Two callbacks that report a connection becoming ready or being closed.
 */
package com.weldarix.net.connection;

public interface ConnectionListener {
	public void onClosed();

	public void onReady();
}
