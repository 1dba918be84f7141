package com.weldarix.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN game server (not the game's server): the hand-written script it answers from.
 * The format is described in stubs/server/SCRIPT.md. Every body is written once, when the script
 * is read; nothing is computed while the server runs.
 */
final class Script {
    /** One frame the script sends: a reply (code null = request code | 0x80000000, seq echoed) or a push. */
    static final class Frame {
        final boolean reply;
        final Integer code;
        final int seq;
        final byte[] body;

        Frame(boolean reply, Integer code, int seq, byte[] body) {
            this.reply = reply;
            this.code = code;
            this.seq = seq;
            this.body = body;
        }
    }

    /** port -> true when it listens on every address, false for loopback only. */
    final Map<Integer, Boolean> listen = new LinkedHashMap<>();
    /** port -> frames sent to each new connection on that port. */
    final Map<Integer, List<Frame>> onConnect = new HashMap<>();
    /** request code -> its answers in turn (the last one answers every later request). */
    final Map<Integer, List<List<Frame>>> onRequest = new HashMap<>();

    private final Map<Integer, Integer> used = new HashMap<>();

    /** The frames for the next request with this code, or null when the script has none. */
    synchronized List<Frame> answer(int code) {
        List<List<Frame>> answers = onRequest.get(code);
        if (answers == null) {
            return null;
        }
        int n = used.getOrDefault(code, 0);
        used.put(code, n + 1);
        return answers.get(Math.min(n, answers.size() - 1));
    }

    static Script read(Path file) throws IOException {
        Script script = new Script();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        List<Frame> block = null;       // frames of the current `on` / `connect` block
        boolean inRequest = false;
        FrameBuilder frame = null;
        for (int i = 0; i < lines.size(); i++) {
            int lineNo = i + 1;
            try {
                List<String> words = split(lines.get(i));
                if (words.isEmpty()) {
                    continue;
                }
                String word = words.get(0);
                switch (word) {
                    case "listen":
                    case "connect":
                    case "on":
                    case "reply":
                    case "push":
                        if (frame != null) {
                            block.add(frame.build());
                            frame = null;
                        }
                        break;
                    default:
                        break;
                }
                switch (word) {
                    case "listen": {
                        need(words, 2, 3);
                        boolean all = words.size() == 3;
                        if (all && !words.get(2).equals("all")) {
                            throw new IllegalArgumentException("listen <port> [all]");
                        }
                        script.listen.put(port(words.get(1)), all);
                        block = null;
                        inRequest = false;
                        break;
                    }
                    case "connect":
                        need(words, 2, 2);
                        block = script.onConnect.computeIfAbsent(port(words.get(1)), p -> new ArrayList<>());
                        inRequest = false;
                        break;
                    case "on":
                        need(words, 2, 2);
                        block = new ArrayList<>();
                        script.onRequest.computeIfAbsent((int) number(words.get(1), 0xFFFFFFFFL), c -> new ArrayList<>()).add(block);
                        inRequest = true;
                        break;
                    case "reply":
                        need(words, 1, 2);
                        if (block == null || !inRequest) {
                            throw new IllegalArgumentException("reply outside an `on` block");
                        }
                        frame = new FrameBuilder(true, words.size() == 2 ? (int) number(words.get(1), 0xFFFFFFFFL) : null, 0);
                        break;
                    case "push": {
                        if (words.size() != 2 && !(words.size() == 4 && words.get(2).equals("seq"))) {
                            throw new IllegalArgumentException("push <code> [seq <n>]");
                        }
                        if (block == null) {
                            throw new IllegalArgumentException("push outside an `on` or `connect` block");
                        }
                        int seq = words.size() == 4 ? (int) number(words.get(3), 0xFFFFFFFFL) : 0;
                        frame = new FrameBuilder(false, (int) number(words.get(1), 0xFFFFFFFFL), seq);
                        break;
                    }
                    default:
                        if (frame == null) {
                            throw new IllegalArgumentException("field `" + word + "` outside a reply or push");
                        }
                        frame.field(word, words);
                        break;
                }
            } catch (RuntimeException | IOException e) {
                throw new IllegalArgumentException(file + ":" + lineNo + ": " + e.getMessage(), e);
            }
        }
        if (frame != null) {
            block.add(frame.build());
        }
        if (script.listen.isEmpty()) {
            throw new IllegalArgumentException(file + ": no `listen` line");
        }
        return script;
    }

    /** Builds one frame's body field by field, as DataOutputStream writes it. */
    private static final class FrameBuilder {
        final boolean reply;
        final Integer code;
        final int seq;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);

        FrameBuilder(boolean reply, Integer code, int seq) {
            this.reply = reply;
            this.code = code;
            this.seq = seq;
        }

        void field(String type, List<String> words) throws IOException {
            if (type.equals("hex")) {
                String hex = String.join("", words.subList(1, words.size()));
                if (hex.length() % 2 != 0) {
                    throw new IllegalArgumentException("odd number of hex digits");
                }
                for (int i = 0; i < hex.length(); i += 2) {
                    out.writeByte(Integer.parseInt(hex.substring(i, i + 2), 16));
                }
                return;
            }
            need(words, 2, 2);
            String value = words.get(1);
            switch (type) {
                case "byte":
                    out.writeByte((int) number(value, 0xFFL));
                    break;
                case "short":
                    out.writeShort((int) number(value, 0xFFFFL));
                    break;
                case "int":
                    out.writeInt((int) number(value, 0xFFFFFFFFL));
                    break;
                case "long":
                    out.writeLong(number(value, -1L));
                    break;
                case "bool":
                    if (!value.equals("true") && !value.equals("false")) {
                        throw new IllegalArgumentException("bool is true or false");
                    }
                    out.writeBoolean(value.equals("true"));
                    break;
                case "utf":
                    if (!value.startsWith("\"")) {
                        throw new IllegalArgumentException("utf takes a quoted string");
                    }
                    out.writeUTF(value.substring(1));
                    break;
                default:
                    throw new IllegalArgumentException("unknown word `" + type + "`");
            }
        }

        Frame build() {
            return new Frame(reply, code, seq, bytes.toByteArray());
        }
    }

    private static void need(List<String> words, int min, int max) {
        if (words.size() < min || words.size() > max) {
            throw new IllegalArgumentException("wrong number of words after `" + words.get(0) + "`");
        }
    }

    private static int port(String s) {
        long p = number(s, 0xFFFFL);
        if (p <= 0 || p > 0xFFFF) {
            throw new IllegalArgumentException("bad port " + s);
        }
        return (int) p;
    }

    /**
     * Decimal or 0x-hex, with an optional minus sign. max is the largest unsigned value the field
     * takes (-1 for long), so `byte 0xFF` and `byte -1` are both accepted.
     */
    private static long number(String s, long max) {
        boolean negative = s.startsWith("-");
        String digits = negative ? s.substring(1) : s;
        long v;
        if (digits.startsWith("0x") || digits.startsWith("0X")) {
            v = Long.parseUnsignedLong(digits.substring(2), 16);
        } else {
            v = Long.parseLong(digits);
        }
        if (negative) {
            v = -v;
        }
        if (max != -1L) {
            long min = -((max + 1) / 2);
            if (v < min || v > max) {
                throw new IllegalArgumentException(s + " does not fit the field");
            }
        }
        return v;
    }

    /**
     * Splits a line into words at blanks. A quoted string is one word, kept with its opening quote
     * (so an empty string stays a word) and its escapes \" \\ \n \t \\uXXXX resolved. `#` outside
     * quotes starts a comment.
     */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        int n = line.length();
        while (i < n) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '#') {
                break;
            } else if (c == '"') {
                StringBuilder sb = new StringBuilder("\"");
                i++;
                boolean closed = false;
                while (i < n) {
                    char d = line.charAt(i++);
                    if (d == '"') {
                        closed = true;
                        break;
                    }
                    if (d == '\\' && i < n) {
                        char e = line.charAt(i++);
                        switch (e) {
                            case 'n': sb.append('\n'); break;
                            case 't': sb.append('\t'); break;
                            case 'u':
                                sb.append((char) Integer.parseInt(line.substring(i, i + 4), 16));
                                i += 4;
                                break;
                            default: sb.append(e); break;
                        }
                    } else {
                        sb.append(d);
                    }
                }
                if (!closed) {
                    throw new IllegalArgumentException("unclosed string");
                }
                words.add(sb.toString());
            } else {
                int start = i;
                while (i < n && !Character.isWhitespace(line.charAt(i)) && line.charAt(i) != '#') {
                    i++;
                }
                words.add(line.substring(start, i));
            }
        }
        return words;
    }
}
