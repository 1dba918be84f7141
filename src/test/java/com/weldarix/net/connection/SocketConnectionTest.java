package com.weldarix.net.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldarix.c.o.listener.Packet;
import com.weldarix.stub.server.GameServer;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game connection against a local socket: framing and XOR both ways, replies by seq, failures. */
@RunWith(RobolectricTestRunner.class)
public class SocketConnectionTest {
    /** What the connection hands its owner (GameScreen in the program). */
    private static final class Owner implements ConnectionHandler {
        final BlockingQueue<Packet> messages = new LinkedBlockingQueue<>();
        final AtomicInteger disconnects = new AtomicInteger();
        final AtomicInteger errors = new AtomicInteger();

        public void onMessage(Packet packet) {
            messages.add(packet);
        }

        public void onTimeout() {
        }

        public void onError() {
            errors.incrementAndGet();
        }

        public void onDisconnect() {
            disconnects.incrementAndGet();
        }
    }

    /** A frame as a server writes it: a key byte, then the frame XOR the key. */
    private static void write(Socket peer, int key, byte[] frame) throws Exception {
        OutputStream out = peer.getOutputStream();
        out.write(key);
        for (byte b : frame) {
            out.write(b ^ key);
        }
        out.flush();
    }

    private static void waitFor(AtomicInteger count, int value) throws InterruptedException {
        for (int i = 0; i < 100 && count.get() != value; i++) {
            Thread.sleep(50);
        }
        assertEquals(value, count.get());
    }

    @Test
    public void framesAreMaskedBothWaysAndAReplyReleasesItsRequestBySeq() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Owner owner = new Owner();
            SocketConnection connection = new SocketConnection(owner);
            connection.start2();
            connection.connect("127.0.0.1", server.getLocalPort(), 1);
            Socket peer = server.accept();
            peer.setSoTimeout(5000);

            Packet request = PacketCodec.encodeThreeStringRequest("6.0.0", "10001", "会话");
            byte[] plain = request.payload.clone();
            connection.send(request, true);
            assertFalse(connection.isPendingEmpty()); // 加载中 until the answer
            DataInputStream in = new DataInputStream(peer.getInputStream());
            byte key = in.readByte();
            byte[] wire = new byte[plain.length];
            in.readFully(wire);
            for (int i = 0; i < wire.length; i++) {
                wire[i] ^= key;
            }
            assertArrayEquals(plain, wire);
            assertEquals(plain.length, java.nio.ByteBuffer.wrap(plain).getInt()); // the length counts itself

            // The answer carries the request's seq under another code; the server's own key.
            byte[] reply = GameServer.frame(0x80001234, request.size, out -> out.writeUTF("好")).payload;
            write(peer, 0x5A, reply);
            Packet got = owner.messages.poll(5, TimeUnit.SECONDS);
            assertEquals(0x80001234, got.code);
            assertEquals(request.size, got.size);
            assertArrayEquals(reply, got.payload);
            assertTrue(connection.isPendingEmpty());
            connection.stop();
        }
    }

    @Test
    public void aBadLengthDropsTheLinkAClosedLinkIsToldAndARefusedOneToo() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Owner owner = new Owner();
            SocketConnection connection = new SocketConnection(owner);
            connection.start2();
            connection.connect("127.0.0.1", server.getLocalPort(), 1);
            Socket peer = server.accept();
            peer.setSoTimeout(5000);
            // Longer than the 16384 bytes a frame may have: the client hangs up, telling no one.
            write(peer, 7, java.nio.ByteBuffer.allocate(12).putInt(20000).putInt(5).putInt(0).array());
            assertEquals(-1, peer.getInputStream().read());
            assertEquals(0, owner.disconnects.get());
            assertTrue(owner.messages.isEmpty());

            // Connected again, the server closes: the owner is told (the world shows 网络连接失败).
            connection.connect("127.0.0.1", server.getLocalPort(), 2);
            server.accept().close();
            waitFor(owner.disconnects, 1);

            int port = server.getLocalPort();
            server.close();
            connection.connect("127.0.0.1", port, 3); // nobody listens
            waitFor(owner.errors, 1);
            // A request made after the refusal is not waited for: 加载中 would hold the title's 确定.
            connection.send(PacketCodec.encodeThreeStringRequest("6.0.0", "10001", "会话"), true);
            assertTrue(connection.isPendingEmpty());
            connection.stop();
        }
    }
}
