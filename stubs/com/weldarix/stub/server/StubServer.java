package com.weldarix.stub.server;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN game server (not the game's server): a plain program that answers the client's
 * requests from a hand-written script (stubs/server/SCRIPT.md) and computes no game state.
 * It listens on the ports the script names, speaks the client's framing (one key byte, then the
 * frame's bytes XOR that key; the frame is int length counting itself, int code, int sequence,
 * body) and logs every frame it receives and sends.
 * Usage: java -cp target/classes com.weldarix.stub.server.StubServer stubs/server/example.script
 */
public final class StubServer {
    /** The largest frame the client accepts (SocketConnection.maxMessageSize). */
    private static final int CLIENT_MAX = 16384;
    /** The largest frame this server reads. */
    private static final int READ_MAX = 1 << 20;

    private static final AtomicInteger connections = new AtomicInteger();

    private final Script script;
    private final List<ServerSocket> sockets = new ArrayList<>();
    /** The connections accepted, closed with the server. */
    private final List<Socket> accepted = Collections.synchronizedList(new ArrayList<>());
    /** Every frame received (length, code, seq, body), in order. */
    final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());

    private StubServer(Script script) {
        this.script = script;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -cp target/classes com.weldarix.stub.server.StubServer <script file>");
            System.exit(2);
        }
        Script script;
        try {
            script = Script.read(Path.of(args[0]));
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(1);
            return;
        }
        start(script);
    }

    /** Listens on the ports the script names, each on its own thread. */
    static StubServer start(Script script) throws IOException {
        StubServer server = new StubServer(script);
        for (Map.Entry<Integer, Boolean> listen : script.listen.entrySet()) {
            int port = listen.getKey();
            ServerSocket socket = listen.getValue()
                    ? new ServerSocket(port)
                    : new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            server.sockets.add(socket);
            log("listening on " + socket.getLocalSocketAddress());
            new Thread(() -> server.accept(socket, port), "listen-" + port).start();
        }
        return server;
    }

    /** Stops listening and drops the connections, as a server that goes away. */
    void close() throws IOException {
        for (ServerSocket socket : sockets) {
            socket.close();
        }
        synchronized (accepted) {
            for (Socket socket : accepted) {
                socket.close();
            }
        }
    }

    private void accept(ServerSocket serverSocket, int port) {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                accepted.add(socket);
                String name = port + "#" + connections.incrementAndGet();
                Thread t = new Thread(() -> serve(socket, port, name), name);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (serverSocket.isClosed()) {
                    return;
                }
                log("accept on " + port + " failed: " + e);
            }
        }
    }

    private void serve(Socket socket, int port, String name) {
        log("[" + name + "] connected from " + socket.getRemoteSocketAddress());
        Random random = new Random();
        try (Socket s = socket) {
            s.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            List<Script.Frame> greeting = script.onConnect.get(port);
            if (greeting != null) {
                for (Script.Frame frame : greeting) {
                    send(out, random, name, frame.code, frame.seq, frame.body);
                }
            }
            while (true) {
                byte[] frame = readFrame(in, name);
                if (frame == null) {
                    break;
                }
                ByteBuffer b = ByteBuffer.wrap(frame);
                int length = b.getInt(0);
                int code = b.getInt(4);
                int seq = b.getInt(8);
                received.add(frame);
                log("[" + name + "] <- " + hex(code) + " seq=" + seq + " len=" + length + " body=" + bodyHex(frame));
                List<Script.Frame> answer = script.answer(code);
                if (answer == null) {
                    if (code >= 0) {
                        log("[" + name + "]    no rule for " + hex(code) + ": nothing sent");
                    }
                    continue;
                }
                for (Script.Frame f : answer) {
                    if (f.reply) {
                        send(out, random, name, f.code != null ? f.code : code | 0x80000000, seq, f.body);
                    } else {
                        send(out, random, name, f.code, f.seq, f.body);
                    }
                }
            }
        } catch (IOException e) {
            log("[" + name + "] " + e);
        }
        log("[" + name + "] closed");
    }

    /** One unmasked frame (length, code, seq, body), or null at the end of the stream. */
    private static byte[] readFrame(DataInputStream in, String name) throws IOException {
        int key = in.read();
        if (key < 0) {
            return null;
        }
        byte[] head = new byte[4];
        try {
            in.readFully(head);
        } catch (EOFException e) {
            return null;
        }
        xor((byte) key, head, 0, 4);
        int length = ByteBuffer.wrap(head).getInt();
        if (length < 12 || length > READ_MAX) {
            throw new IOException("bad frame length " + length);
        }
        byte[] frame = new byte[length];
        System.arraycopy(head, 0, frame, 0, 4);
        in.readFully(frame, 4, length - 4);
        xor((byte) key, frame, 4, length - 4);
        return frame;
    }

    private static void send(OutputStream out, Random random, String name, int code, int seq, byte[] body) throws IOException {
        int length = 12 + body.length;
        ByteBuffer frame = ByteBuffer.allocate(1 + length);
        byte key = (byte) random.nextInt();
        frame.put(key).putInt(length).putInt(code).putInt(seq).put(body);
        byte[] bytes = frame.array();
        xor(key, bytes, 1, length);
        out.write(bytes);
        out.flush();
        log("[" + name + "] -> " + hex(code) + " seq=" + seq + " len=" + length
                + (length > CLIENT_MAX ? " (longer than the client accepts: it will close the socket)" : ""));
    }

    private static void xor(byte key, byte[] data, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            data[i] ^= key;
        }
    }

    private static String hex(int code) {
        return String.format("0x%08X", code);
    }

    /** The body in hex, cut after 64 bytes. */
    private static String bodyHex(byte[] frame) {
        StringBuilder sb = new StringBuilder();
        int end = Math.min(frame.length, 12 + 64);
        for (int i = 12; i < end; i++) {
            sb.append(String.format("%02x", frame[i]));
        }
        if (frame.length > end) {
            sb.append("...");
        }
        return sb.length() == 0 ? "-" : sb.toString();
    }

    private static synchronized void log(String line) {
        System.out.println(LocalTime.now() + " " + line);
    }
}
