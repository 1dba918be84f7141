/*
 * Callbacks that SocketConnection raises for decoded frames, reply timeouts, failed connects and
 * error closes.
 */
package com.weldarix.net.connection;

import com.weldarix.c.o.listener.DataException;
import com.weldarix.c.o.listener.Packet;

public interface ConnectionHandler {
	public void onMessage(Packet msg)  throws DataException;

	public void onTimeout();

	public void onError();

	public void onDisconnect();
}
