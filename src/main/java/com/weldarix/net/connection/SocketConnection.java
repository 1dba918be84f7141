/*
 * Manages one TCP link through two threads that start2 launches. readLoop opens the socket once
 * connect has set reconnectPending, then reads masked frames and passes them to the handler.
 * writeLoop drains writeQueue, masks each packet, and checks the oldest pending request against
 * messageTimeout. send appends to writeQueue and, for limited messages, records a PendingMessage
 * that dispatchMessage removes when a reply with the same size arrives. close takes the socket
 * fields under the object lock, closes them and empties both queues. The object's monitor and
 * writeQueue's monitor also act as wake-up signals for the two loops.
 */
package com.weldarix.net.connection;

import android.os.Build;
import android.os.SystemClock;

import com.weldarix.collections.Node;
import com.weldarix.collections.NodeList;
import com.weldarix.c.o.listener.DataException;
import com.weldarix.c.o.listener.Packet;
import com.weldarix.c.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Random;
import java.util.Vector;

public final class SocketConnection {
	/**
	 * Shared by all instances and only read or written through the static accessors.
	 */
	private static long sequence = 0;

	private boolean running;
	protected Socket socket;
	protected InputStream inputStream;
	protected OutputStream outputStream;
	
	private String host = "";
	private int port;
	private int channel;
	
	/**
	 * connect sets this to ask readLoop to dial host and port; readLoop clears it after each
	 * attempt, whether it succeeded or failed.
	 */
	private boolean reconnectPending;
	protected int receivedCount = 0;
	
	protected ConnectionHandler handler;
	/**
	 * Entries are kept in send order, so the first element is the oldest and is the only one
	 * checked for a timeout.
	 */
	protected Vector pendingMessages = new Vector();

	private long pingInterval = 0;
	protected NodeList writeQueue = new NodeList();
	
	/**
	 * Upper limit for a received frame's length field, which counts its own 4 bytes; a longer
	 * frame closes the link.
	 */
	private static int maxMessageSize = 16384;
	/**
	 * Milliseconds a limited request may wait for a reply before onTimeout and close(true) run.
	 */
	private static int messageTimeout = 30000;
	/**
	 * When there is no stream or nothing to write, writeLoop waits this long, so timeouts are
	 * still checked about once a second.
	 */
	private static int idleWaitMillis = 1000;
	/**
	 * Passed to setSoLinger, which counts in seconds.
	 */
	private static int lingerTimeout = 10000;
	private static int receiveBufferSize = 16384;
	private static int sendBufferSize = 4096;

	private Random random = new Random();

	/**
	 * Reused for every outgoing frame and grown when the payload plus the key byte does not fit;
	 * only writeLoop uses it.
	 */
	private byte[] sendBuffer = new byte[4096];

	public SocketConnection(ConnectionHandler handler) {
		this.handler = handler;
	}

	// Masks or unmasks a byte range with a single-byte XOR key.
	private static void xorBytes(byte key, byte[] data, int offset, int length) {
		// Applying the same key twice restores the bytes, so one routine serves both sending and
		// receiving.
		for (int i = offset; i < offset+length; i++) {
			data[i] ^= key;
		}
	}

	/**
	 * Runs on the read thread. A DataException from the handler is rethrown so readLoop closes
	 * without onDisconnect; any other exception is only printed and reading goes on.
	 */
	private void dispatchMessage(Packet packet) throws DataException {
		try {
			// A reply releases the first pending request with the same size field.
			synchronized (this.pendingMessages) {
				for (int i = 0; i < this.pendingMessages.size(); i++) {
					PendingMessage pending = (PendingMessage) this.pendingMessages.elementAt(i);
					// Only one entry is removed per reply, so two pending requests with equal size
					// need two replies.
					if (pending.message.size == packet.size) {
						this.pendingMessages.removeElementAt(i);
						break;
					}
				}
			}

			this.handler.onMessage(packet);
		} catch(DataException dataWrong) {
			dataWrong.printStackTrace();
			throw dataWrong;
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void setSequence(long s) {
		sequence = s;
	}
	
	public static long getSequence() {
		return sequence;
	}
	
	/**
	 * Locks each queue on its own monitor, the same monitor that send and the loops use.
	 */
	private void clearQueues() {
		synchronized (writeQueue) {
			writeQueue.clear();
		}

		synchronized (this.pendingMessages) {
			this.pendingMessages.removeAllElements();
		}
	}

	/**
	 * Starts one reader thread and one writer thread, and both stop once stop clears running. No
	 * socket is opened until connect is called.
	 */
	final public void start2() {
		running = true;
		new Thread(new ReadLoop(this)).start();
		new Thread(new WriteLoop(this)).start();
	}
	
	final public void setPingInterval(long time) {
		pingInterval = time;
	}

	/**
	 * Queues msg and wakes writeLoop. With limited set, the message also joins pendingMessages and
	 * counts toward the reply timeout. The write waits until outputStream exists.
	 */
	final public void send(Packet msg, boolean limited) {
		if (limited) {
			synchronized (this.pendingMessages) {
				// With no link and none being made (a refused or lost one), no answer comes to wait for.
				if (socket != null || reconnectPending) {
					this.pendingMessages.addElement(new PendingMessage(this, msg));
				}
			}
		}

		synchronized (writeQueue) {
			writeQueue.addLast(msg);
			writeQueue.notify();
		}
	}

	/**
	 * Works only when the target changes or no socket exists: it closes the old link without
	 * onDisconnect, stores the new target and wakes readLoop to dial. A repeat call with the same
	 * target while connected does nothing.
	 */
	final public void connect(String host, int port, int channel) {
		if ((socket == null || (!this.host.equals(host))) || this.port != port || this.channel != channel) {
			close(false);
			this.host = host;
			this.port = port;
			this.channel = channel;

			// Set before notify so the woken readLoop sees the request on its next check.
			reconnectPending = true;
			synchronized(this) {
				notify();
			}
		}
	}

	/**
	 * The fields are nulled under the object lock so both loops stop seeing a stream at once, and
	 * the slow closes happen outside the lock. Because the null check is also locked, only one
	 * caller gets past it per open socket, so queue clearing and onDisconnect happen at most once
	 * per link.
	 */
	final public void close(boolean reconnect) {
		Socket socketToClose;
		InputStream inputStreamToClose;
		OutputStream outputStreamToClose;

		synchronized(this) {
			if (socket == null) {
				return;
			}
			socketToClose = socket;
			inputStreamToClose = this.inputStream;
			outputStreamToClose = this.outputStream;
			socket = null;
			this.inputStream = null;
			this.outputStream = null;
		}

		if (inputStreamToClose != null) {
			try {
				inputStreamToClose.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (outputStreamToClose != null) {
			try {
				outputStreamToClose.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (socketToClose != null) {
			try {
				socketToClose.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		clearQueues();
		if (reconnect) {
			this.handler.onDisconnect();
		}
	}


	/**
	 * Closes without onDisconnect, clears running, then wakes both loops so their timed waits end
	 * early and the while checks fail.
	 */
	final public void stop() {
		close(false);
		running = false;
		synchronized (writeQueue) {
			writeQueue.notify();
		}
		synchronized(this) {
			notify();
		}
	}

	/**
	 * Each pass writes everything queued if a stream exists, or else waits up to idleWaitMillis.
	 * It then checks whether the oldest pending request has waited longer than messageTimeout.
	 */
	final protected void writeLoop() {
	 	while(running) {
			// Read into a local so that a concurrent close cannot null the stream mid-write;
			// writing to the closed stream raises an IOException instead.
			OutputStream out = this.outputStream;
			if(out != null && writeQueue .isEmpty() == false) {
				try {
					while(writeQueue.isEmpty() == false) {
						Node node = null;

						// Taking one node at a time under the lock lets send keep adding while the
						// previous packet is being written.
						synchronized(writeQueue) {
							if (writeQueue.isEmpty() == false) {
								node = writeQueue.first();
								writeQueue.remove(node);
							}
						}

						if (node != null) {
							Packet packet = (Packet) node.getValue();

							if (packet != null) {
								// Each frame is sent as a random key byte followed by the masked payload.
								byte key = (byte) random.nextInt();

								// Masking happens in place, so afterwards the packet's payload
								// holds the masked bytes.
								xorBytes(key, packet.payload, 0, packet.payload.length);

								if (sendBuffer.length < packet.payload.length + 1) {
									sendBuffer = new byte[packet.payload.length + 1];
								}
								sendBuffer[0] = key;
								System.arraycopy(packet.payload, 0, sendBuffer, 1, packet.payload.length);

								// Example: a 10-byte payload goes out as 11 bytes, with the key
								// byte first.
								out.write(sendBuffer, 0, packet.payload.length + 1);
								out.flush();
							}
						}
					}
				} catch(IOException e) {
					close(true);
					e.printStackTrace();
				} catch (Exception e) {
					close(false);
					e.printStackTrace();
				}
			} else {
				synchronized (writeQueue) {
					try {
						writeQueue.wait(idleWaitMillis);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			PendingMessage oldestMessage;

			synchronized (pendingMessages) {
				if (pendingMessages.isEmpty()) {
					oldestMessage = null;
				} else {
					oldestMessage = (PendingMessage) pendingMessages.firstElement();
				}
			}

			if (oldestMessage != null) {
				// Example: a request queued at 100000 ms times out on the first pass after 130000
				// ms, which is at most about idleWaitMillis later.
				long elapsed = SystemClock.elapsedRealtime() - oldestMessage.timestamp;

				if (elapsed > messageTimeout) {
					synchronized (pendingMessages) {
						// Only the oldest entry is dropped here; close(true) then clears the rest
						// if a socket is still open.
						pendingMessages.removeElementAt(0);
					}

					this.handler.onTimeout();
					close(true);
				}
			}
		}
	}

	/**
	 * With no stream, it either dials (when reconnectPending is set) or idles for 500 ms on the
	 * object monitor. With a stream, it reads one frame per pass and dispatches it.
	 */
	final protected void readLoop() {
	 	byte[] tmpBuff = new byte[4];
	 	while (running) {
			InputStream is = this.inputStream;
			if (is == null) {
				if (reconnectPending) {
					try {
						synchronized(this) {
							// Built under the object lock so close cannot run between assigning
							// the socket and assigning its streams.
							socket = new Socket(host, port);
							socket.setReceiveBufferSize(receiveBufferSize);
							socket.setSendBufferSize(sendBufferSize);
							socket.setKeepAlive(true);
							socket.setTcpNoDelay(true);
							socket.setSoLinger(true, lingerTimeout);
							inputStream = socket.getInputStream();
							outputStream = socket.getOutputStream();
						}
					} catch (IOException e) {
						reconnectPending = false; // before the clear, so that a later send sees it
						e.printStackTrace();
						clearQueues();
						this.handler.onError();
					}
					// Also cleared after a success, so one connect call gives one dial attempt.
					reconnectPending = false;
				}
				synchronized(this) {
					try {
						wait(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}	
				}
			} else {
				Packet msg = null;
				try {
					int length;
					byte key;

					// Below API level 9, the loop polls available() every 20 ms instead of
					// blocking in read.
					if (Build.VERSION.SDK_INT < 9 && is.available() == 0) {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}

					msg = new Packet();

					// Frame: key byte, then a masked 4-byte length that counts itself, then the masked rest.
					key = (byte) is.read();

					ByteUtils.readFully(is, tmpBuff, 0, 4);
					xorBytes(key, tmpBuff, 0 , 4);

					// Example: an unmasked length of 12 means 8 more bytes follow, while 3 or
					// 20000 closes the link without onDisconnect.
					length = (int) PacketCodec.readUnsignedInt(tmpBuff, 0);

					if (length < 4 || length > maxMessageSize) {
						close(false);
						continue;
					}
					
					byte[] data = new byte[length];
					// The unmasked length stays at the front of the payload, which puts code at
					// offset 4 and size at offset 8.
					System.arraycopy(tmpBuff, 0, data, 0, 4);
					ByteUtils.readFully(is, data, 4, (length - 4));
					xorBytes(key, data, 4, (length - 4));

					msg.code = (int) PacketCodec.readUnsignedInt(data, 4);

					msg.size = (int) PacketCodec.readUnsignedInt(data, 8);
					msg.payload = data;

					// Counted before dispatch, so frames whose handler throws are included.
					this.receivedCount++;
					dispatchMessage(msg);

				} catch(IOException e) {
					close(true);
				} catch(DataException dataWrong) {
					close(false);
				}catch(Exception e) {
					close(false);
				}
			}
		}
	}

	/**
	 * True when no limited request is waiting for a reply.
	 */
	final public boolean isPendingEmpty() {
		synchronized(this.pendingMessages) {
			return this.pendingMessages.isEmpty();
		}
	}
}
