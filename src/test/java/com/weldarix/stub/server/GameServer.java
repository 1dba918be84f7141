package com.weldarix.stub.server;

import com.weldarix.c.o.listener.Packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The stand-in game server for a test: the example script (stubs/server/example.script) with the
 * test's own lines after it, and what the client sent.
 */
public final class GameServer implements Closeable {
    private final StubServer server;

    private GameServer(StubServer server) {
        this.server = server;
    }

    /** Starts the server; extra lines are script statements (SCRIPT.md) added after the example. */
    public static GameServer start(String... extra) throws IOException {
        Path file = Files.createTempFile("test", ".script");
        String script = Files.readString(Path.of("stubs/server/example.script"), StandardCharsets.UTF_8)
                + "\n" + String.join("\n", extra) + "\n";
        Files.writeString(file, script, StandardCharsets.UTF_8);
        return new GameServer(StubServer.start(Script.read(file)));
    }

    /** How many requests with this code the server has received. */
    public int count(int code) {
        int n = 0;
        synchronized (server.received) {
            for (byte[] frame : server.received) {
                if (ByteBuffer.wrap(frame).getInt(4) == code) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The body of the last request with this code, or null. */
    public DataInputStream last(int code) {
        synchronized (server.received) {
            for (int i = server.received.size() - 1; i >= 0; i--) {
                byte[] frame = server.received.get(i);
                if (ByteBuffer.wrap(frame).getInt(4) == code) {
                    return new DataInputStream(new ByteArrayInputStream(frame, 12, frame.length - 12));
                }
            }
        }
        return null;
    }

    /** A frame as the client's connection hands it on: the whole frame, the seq in size. */
    public static Packet frame(int code, int seq, Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        body.write(out);
        byte[] b = bytes.toByteArray();
        Packet packet = new Packet();
        packet.code = code;
        packet.size = seq;
        packet.payload = ByteBuffer.allocate(12 + b.length).putInt(12 + b.length).putInt(code).putInt(seq).put(b).array();
        return packet;
    }

    /** Writes a frame's body. */
    public interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
