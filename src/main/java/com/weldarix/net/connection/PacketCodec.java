/*
 * Serializes outgoing requests into big-endian byte frames and turns decoded incoming frames into
 * PacketHandler callbacks. The encoders share one static ByteArrayOutputStream and one static
 * sequence counter. Every encoder is static synchronized, so the class lock stops two frames'
 * writes from interleaving in the buffer and stops two calls from taking the same sequence number.
 * An encoder resets the shared buffer, writes header and body through a DataOutputStream, copies
 * the bytes out, then overwrites the first four bytes with the finished length via
 * toBigEndianBytes. dispatchPacket works the other way: it trusts the code and size already set on
 * the Packet, skips the header bytes and reads body fields in the order each handler expects.
 */
package com.weldarix.net.connection;

import com.weldarix.card.CardInfo;
import com.weldarix.item.Article;
import com.weldarix.item.Mission;
import com.weldarix.item.Task;
import com.weldarix.item.Slot;
import com.weldarix.item.SpecialArticle;
import com.weldarix.c.mail.MailItem;
import com.weldarix.c.o.listener.Packet;
import com.weldarix.game.queue.QueuedRecord;
import com.weldarix.game.unit.MovePath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds request frames laid out as [length][code][sequence][body] and dispatches
 * decoded frames to a {@link PacketHandler}. The length slot is written as 0 first and
 * patched once the frame is complete.
 */
public final class PacketCodec {
    /**
     * Next sequence number. Most encoders copy it into packet.size, write it as the header's third
     * int, then post-increment it, so the first frame built after class load carries 0 and the
     * next carries 1. Incrementing past Integer.MAX_VALUE wraps to Integer.MIN_VALUE by int
     * arithmetic. Being private, it is touched only inside the static synchronized encoders of
     * this class.
     */
    private static int sequenceId = 0;
    /**
     * Shared scratch space that starts at 4096 bytes and grows as ByteArrayOutputStream does for
     * larger bodies. Each encoder resets it before writing, so it never carries bytes from an
     * earlier frame. Each encoder then hands out a copy from toByteArray rather than the buffer
     * itself.
     */
    private static ByteArrayOutputStream buffer = new ByteArrayOutputStream(4096);

    /**
     * Builds a header-only frame with code 28673 and no body. The result is 12 bytes, and its
     * length field reads 12. The reset, write, copy and patch steps shown here recur in the other
     * encoders, which differ only in the code and the body fields they write after the sequence.
     */
    public static synchronized Packet encodeInvasionSignUp() {
        Packet packet = new Packet();
        try {
            // reset drops the previous frame's bytes but keeps the allocated capacity. Without it,
            // this frame would be appended after the last one, and the patched length would cover
            // both frames.
            buffer.reset();
            // A fresh wrapper per call is enough: DataOutputStream passes each write straight
            // through to buffer, so every byte is already in buffer when toByteArray runs, and no
            // flush is needed.
            DataOutputStream stream = new DataOutputStream(buffer);
            // Placeholder for the length slot. The real length is known only after the whole body
            // has been written, so it is patched in at the arraycopy below.
            stream.writeInt(0);
            stream.writeInt(28673);
            // packet.size receives the sequence number, not a byte count. The post-increment gives
            // this frame the current value and advances the counter for the next call.
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            // toByteArray returns a newly allocated copy. Patching it leaves buffer untouched, and
            // this payload stays valid after the next encoder resets buffer for another frame.
            byte[] bytes = buffer.toByteArray();
            // Overwrites bytes 0..3 with the total frame length, header included. For this 12-byte
            // frame the slot becomes 00 00 00 0C; a frame with a 5-byte body would get 00 00 00
            // 11.
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            // code repeats the int written at offset 4, so callers can route the returned Packet
            // without parsing its payload.
            packet.code = 28673;
            packet.payload = bytes;
        } catch (Exception e) {
            // Writes into a ByteArrayOutputStream do not raise IOException in practice, but the
            // checked exception must still be handled. Any exception, including a
            // NullPointerException from a null object argument in the encoders below, is printed
            // here and not rethrown. The Packet is then returned holding only the fields assigned
            // before the failure.
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Frame 57361 with an 8-byte body: a fixed int 21 followed by value. The total is 20 bytes, so
     * the length slot reads 00 00 00 14. value is written as a signed int, so 1000 goes out as 00
     * 00 03 E8.
     */
    public static synchronized Packet encodeQueryUcsdkPay(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57361);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(21);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57361;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame for code 28674, 12 bytes long. Only the sequence at bytes 8..11 varies
     * between calls; for example, the sixth frame built since class load carries 00 00 00 05.
     */
    public static synchronized Packet encodeLogout() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(28674);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 28674;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Uses the same 20-byte layout, fixed 21 then value, as the 57361 encoder above. It differs
     * from that encoder only in the code written at bytes 4..7, here 57362.
     */
    public static synchronized Packet encodeLogoutWithId(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57362);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(21);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57362;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Empty body with code 24576, so the payload is exactly the 12 header bytes. A sequence of 0
     * is valid; it is what the first encoder call after class load receives.
     */
    public static synchronized Packet encodeQueryVitality() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(24576);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 24576;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A fixed 21 then value, 20 bytes in all, under code 57363. A negative value keeps its
     * two's-complement form, so -1 goes out as FF FF FF FF.
     */
    public static synchronized Packet encodeQueryGooglePay(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57363);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(21);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57363;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Code 24578, empty body. The sequence counter is shared by most encoders, so calling this
     * between two other requests consumes one number; three calls in a row across any encoders get
     * consecutive values such as 7, 8 and 9.
     */
    public static synchronized Packet encodeClaimVitalityReward() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(24578);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 24578;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Splits value into four bytes, most significant first, the same order
     * DataOutputStream.writeInt uses. The multiplication binds tighter than the shift, so each
     * step shifts by (3 - index) * 8, and the & 0xFF after the shift keeps a single byte. For
     * example, 300 gives {0, 0, 1, 44}, and -1 gives four bytes of 0xFF.
     */
    private static byte[] toBigEndianBytes(int value) {
        byte[] bytes = new byte[4];
        for (int index = 0; index < 4; index++) {
            bytes[index] = (byte) (value >> (3 - index) * 8 & 0xFF);
        }
        return bytes;
    }

    /**
     * Code 32768 with no body. writeInt emits the code as 00 00 80 00, so a code does not need to
     * fit in a signed short.
     */
    public static synchronized Packet encodeQueryTakenTasks() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(32768);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 32768;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Empty 12-byte frame whose code bytes at offsets 4..7 are 00 00 80 08, that is, 32776.
     */
    public static synchronized Packet encodeQueryAcceptableTasks() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(32776);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 32776;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Empty body with code 59905, written as 00 00 EA 01. No argument feeds the body, so two calls
     * differ only in their sequence numbers.
     */
    public static synchronized Packet encodeQueryMarket() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(59905);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 59905;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Another header-only frame, code 59908. Each call returns a new array, so a Packet kept from
     * an earlier call is unaffected by later ones.
     */
    public static synchronized Packet encodeRefreshMysteryShop() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(59908);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 59908;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 65025, written 00 00 FE 01. It takes no argument and has no
     * body, so the frame is 12 bytes.
     */
    public static synchronized Packet encodeQueryShop() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(65025);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 65025;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Code 65026, 12 bytes. A call from another thread blocks on the class lock until any encoder
     * already in progress returns, because this method is static synchronized like the others.
     */
    public static synchronized Packet encodeQueryTask() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(65026);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 65026;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Code 130817 needs more than 16 bits and is written as 00 01 FF 01. The body is empty, so the
     * total is 12 bytes.
     */
    public static synchronized Packet encodeQueryGoldOrders() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(130817);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 130817;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Empty body under code 130821, whose four code bytes are 00 01 FF 05.
     */
    public static synchronized Packet encodeQueryGoldPrice() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(130821);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 130821;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 720800, written as 00 0A FF A0.
     */
    public static synchronized Packet encodeQueryTitles() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(720800);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 720800;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Code 1048480, written 00 0F FF A0, with no body after the sequence.
     */
    public static synchronized Packet encodeQueryRewards() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1048480);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1048480;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Empty-body frame with code 1244928, written 00 12 FF 00. It is the first of several
     * header-only encoders whose codes differ only in the last byte.
     */
    public static synchronized Packet encodeClanWarApply() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1244928);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1244928;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Code 1244931 (00 12 FF 03) and no body. Like its neighbours it returns a 12-byte payload.
     */
    public static synchronized Packet encodeQueryGuild() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1244931);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1244931;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Code 1244932 (00 12 FF 04), header only.
     */
    public static synchronized Packet encodeQueryArena() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1244932);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1244932;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Code 1244933 (00 12 FF 05), header only. Two calls produce payloads that differ only in
     * bytes 8..11.
     */
    public static synchronized Packet encodeQueryExtra() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1244933);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1244933;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Code 1244934 (00 12 FF 06), header only, 12 bytes.
     */
    public static synchronized Packet encodeQueryCraft() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1244934);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1244934;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 262048, which goes out as 00 03 FF A0.
     */
    public static synchronized Packet encodeQueryAchievement() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(262048);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 262048;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Code 16773121 uses three significant bytes, 00 FF F0 01. The body is empty.
     */
    public static synchronized Packet encodeQueryBind() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(16773121);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 16773121;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Empty body with code 65287, written 00 00 FF 07.
     */
    public static synchronized Packet encodeQueryServerNotice() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(65287);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 65287;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Code 57348 (00 00 E0 04) with no body. Unlike the 57361 group, it carries no fixed 21 and no
     * value.
     */
    public static synchronized Packet encodeQueryRechargePrices() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57348);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57348;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame, code 57351, written 00 00 E0 07.
     */
    public static synchronized Packet encodeQueryBattle() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57351);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57351;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Reassembles four big-endian bytes starting at offset into a long in the range 0..4294967295.
     * Masking each byte with 255 before the shift stops sign extension. The cast to long before
     * the shift lets the top byte reach bit 31 without turning the result negative. For example,
     * 00 00 00 14 yields 20, and FF FF FF FF yields 4294967295 where readInt would give -1.
     * Applied at offset 0 of an encoder's payload, it reads back the patched length. offset + 3
     * must lie inside the array, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static long readUnsignedInt(byte[] bytes, int offset) {
        long result = 0L;
        for (int index = 0; index < 4; index++) {
            result |= (long) (bytes[offset + index] & 255) << (3 - index) * 8;
        }
        return result;
    }

    /**
     * Empty-body frame with code 17, 12 bytes.
     */
    public static synchronized Packet encodeGetPlayers() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(17);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 17;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Code 9 with a one-byte body, 13 bytes in all. writeByte keeps the low eight bits, so a byte
     * of -1 goes out as FF.
     */
    public static synchronized Packet encodeOffLine(byte first) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(9);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 9;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two bytes follow the header in argument order, giving a 14-byte frame with code 65281.
     */
    public static synchronized Packet encodeTwoByteRequest(byte first, byte second) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(65281);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeByte(second);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 65281;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Body of byte, byte, int, then text in modified UTF-8 behind a two-byte length. The total is
     * 18 + 2 + n for n encoded bytes; "abc" gives 23. A string whose encoding exceeds 65535 bytes
     * makes writeUTF throw UTFDataFormatException, and a null text throws NullPointerException;
     * the catch prints either one.
     */
    public static synchronized Packet encodeByteIntStringRequest(byte first, byte second, int value, String text) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(60418);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeByte(second);
            stream.writeInt(value);
            stream.writeUTF(text);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 60418;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Body of two bytes and an int, then the array as an int count followed by the elements. The
     * count lets a reader know how many ints follow. The size is 22 + 4n: an empty array gives 22,
     * three values give 34. A null array throws NullPointerException, which the catch prints.
     */
    public static synchronized Packet encodeIntArrayRequest(byte first, byte second, int value, int[] values) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(65441);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeByte(second);
            stream.writeInt(value);
            // The count must be written before the elements; a reader of this body needs it to
            // know where the array ends.
            stream.writeInt(values.length);
            for (int index = 0; index < values.length; index++) {
                stream.writeInt(values[index]);
            }
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 65441;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two bytes and a boolean, 15 bytes under code 65280. writeBoolean emits a single byte, 1 for
     * true and 0 for false.
     */
    public static synchronized Packet encodeFlagRequest(byte first, byte second, boolean flag) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(65280);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeByte(second);
            stream.writeBoolean(flag);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 65280;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A byte followed by an int, 17 bytes, code 3844. value starts at offset 13 because the byte
     * comes first.
     */
    public static synchronized Packet encodeByteIntRequest(byte first, int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(3844);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 3844;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Body of first, value, second and then a fixed int -1 written as FF FF FF FF. The total is 12
     * + 1 + 4 + 1 + 4 = 22 bytes under code 53.
     */
    public static synchronized Packet encodeByteIntByteRequest(byte first, int value, byte second) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(53);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeInt(value);
            stream.writeByte(second);
            // This constant comes last, after second, so the body always ends with four FF bytes.
            stream.writeInt(-1);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 53;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Field order on the wire differs from the parameter list: first, value, a fixed int 9, then
     * second, value1, third and fourth. The body is 1 + 4 + 4 + 1 + 2 + 1 + 1 = 14 bytes, so the
     * frame is 26.
     */
    public static synchronized Packet encodeAuctionQuery(byte first, int value, byte second, short value1, byte third, byte fourth) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(60929);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeInt(value);
            // This constant sits between value and second, so second lands at offset 21, not 17.
            stream.writeInt(9);
            stream.writeByte(second);
            stream.writeShort(value1);
            stream.writeByte(third);
            stream.writeByte(fourth);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 60929;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One byte and then four ints in parameter order. That is 17 body bytes, so the frame is 29
     * bytes under code 3897.
     */
    public static synchronized Packet encodeFourIntRequest(byte first, int value, int value1, int value2, int value3) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(3897);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeInt(value);
            stream.writeInt(value1);
            stream.writeInt(value2);
            stream.writeInt(value3);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 3897;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A byte and then one modified-UTF-8 string, 15 + n bytes for n encoded bytes. An ASCII
     * character costs one byte, a character such as é costs two, and characters from U+0800 on
     * cost three.
     */
    public static synchronized Packet encodeByteStringRequest(byte first, String text) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(32772);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeUTF(text);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 32772;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A byte, three length-prefixed strings and a trailing false flag, under code 16. The frame is
     * 20 + a + b + c bytes; strings of 1, 2 and 3 ASCII characters give 26. Any null string throws
     * NullPointerException, which the catch prints, and the frame is not finished.
     */
    public static synchronized Packet encodeAccountRequest(byte first, String text, String text1, String text2) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(16);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeUTF(text);
            stream.writeUTF(text1);
            stream.writeUTF(text2);
            // The trailing boolean is fixed to false, so it is written as a single 00 byte at the
            // end of the body.
            stream.writeBoolean(false);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 16;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Byte then boolean, 14 bytes, code 51.
     */
    public static synchronized Packet encodeByteFlagRequest(byte first, boolean flag) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(51);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeBoolean(flag);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 51;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A single int body, 16 bytes under code 20. An int of 1000 is written as 00 00 03 E8.
     */
    public static synchronized Packet encodeIntRequest(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(20);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 20;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two ints in argument order, 20 bytes under code 36.
     */
    public static synchronized Packet encodeTwoIntRequest(int value, int value1) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(36);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeInt(value1);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 36;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two ints then a byte, 21 bytes, code 59907.
     */
    public static synchronized Packet encodeTwoIntByteRequest(int value, int value1, byte first) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(59907);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeInt(value1);
            stream.writeByte(first);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 59907;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Three ints in parameter order, 24 bytes under code 3905.
     */
    public static synchronized Packet encodeThreeIntRequest(int value, int value1, int value2) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(3905);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeInt(value1);
            stream.writeInt(value2);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 3905;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Unlike most encoders, this one writes the caller's sequence instead of drawing from
     * sequenceId, so the counter is left unchanged. The body is two longs, 16 bytes, so the frame
     * is 28 bytes.
     */
    public static synchronized Packet encodeTwoLongRequest(int sequence, long first, long second) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            // Integer.MIN_VALUE is written as the bytes 80 00 00 00; the same value is stored in
            // packet.code below.
            stream.writeInt(-2147483648);
            // The caller's sequence number is stored and written as given; no range check is
            // applied.
            packet.size = sequence;
            stream.writeInt(packet.size);
            stream.writeLong(first);
            stream.writeLong(second);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = -2147483648;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * An int and then a string, giving 18 + n bytes under code 60422.
     */
    public static synchronized Packet encodeIntStringRequest(int value, String text) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(60422);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeUTF(text);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 60422;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A fixed 21 and value, then three strings. The frame is 26 + a + b + c bytes; three empty
     * strings give 26, since each still costs its two length bytes.
     */
    public static synchronized Packet encodeIntThreeStringRequest(int value, String text, String text1, String text2) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57364);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(21);
            stream.writeInt(value);
            stream.writeUTF(text);
            stream.writeUTF(text1);
            stream.writeUTF(text2);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57364;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Serializes a MovePath as a kind byte, an entity int and an end-time long, then three short
     * arrays, each preceded by its own int count. The fixed part is 47 bytes including the
     * trailing short and long; three entries per array add 18, giving 65. The three counts are
     * written independently, so arrays of unequal length go out exactly as given. A null path or
     * null array throws NullPointerException, which the catch prints.
     */
    public static synchronized Packet encodeMemberUpdate(MovePath path, short value, long value1) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(34);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            // writeByte keeps only the low eight bits of whatever int kind widens to.
            stream.writeByte(path.kind);
            stream.writeInt(path.entityId);
            stream.writeLong(path.endTime);
            // Each count precedes its own elements. A reader has to take durations, xs and ys in
            // this order, because nothing else marks where one array ends.
            stream.writeInt(path.durations.length);
            for (short duration : path.durations) {
                stream.writeShort(duration);
            }
            stream.writeInt(path.xs.length);
            for (short x : path.xs) {
                stream.writeShort(x);
            }
            stream.writeInt(path.ys.length);
            for (short y : path.ys) {
                stream.writeShort(y);
            }
            // The two scalar arguments follow the arrays, so their offsets shift with the array
            // sizes.
            stream.writeShort(value);
            stream.writeLong(value1);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 34;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Writes the QueuedRecord's priority byte, count int and name string, then the slot count and
     * each Slot's fields. A slot costs 19 bytes plus 4 per effect. The record part costs 23 + n
     * bytes including the header and the slot count. A name "ab" and one slot with two effects
     * give 25 + 27 = 52 bytes. A null record, slot or effects array throws NullPointerException,
     * which the catch prints.
     */
    public static synchronized Packet encodeBatchItems(QueuedRecord record, Slot[] slots) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(3840);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(record.priority);
            stream.writeInt(record.count);
            stream.writeUTF(record.name);
            // An empty slots array writes a count of 0 and no slot records.
            stream.writeInt(slots.length);
            for (int i = 0; i < slots.length; i++) {
                stream.writeInt(slots[i].articleId);
                stream.writeByte(slots[i].count);
                stream.writeBoolean(slots[i].locked);
                stream.writeByte(slots[i].bonus);
                stream.writeLong(slots[i].timestamp);
                // Each slot carries its own effect count, so slots with different numbers of
                // effects can share one frame.
                stream.writeInt(slots[i].effects.length);
                for (int effect : slots[i].effects) {
                    stream.writeInt(effect);
                }
            }
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 3840;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Sends three MailItem fields in order: displayName, the localOnly flag and subject. The frame
     * is 17 + a + b bytes for encoded lengths a and b. Any other MailItem fields are not written.
     */
    public static synchronized Packet encodeMailRequest(MailItem mail) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(3846);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(mail.displayName);
            stream.writeBoolean(mail.localOnly);
            stream.writeUTF(mail.subject);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 3846;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One string behind its two-byte length, giving 14 + n bytes under code 1044487. An empty
     * string still costs its two length bytes.
     */
    public static synchronized Packet encodeStringRequest(String text) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1044487);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1044487;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A string, then an 8-byte long, for 22 + n bytes. The long's offset depends on the string's
     * encoded length.
     */
    public static synchronized Packet encodeStringLongRequest(String text, long value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(32771);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            stream.writeLong(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 32771;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two strings back to back, 16 + a + b bytes. Each string's length prefix is what lets a
     * reader find where the second one starts.
     */
    public static synchronized Packet encodeTwoStringRequest(String text, String text1) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1044484);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            stream.writeUTF(text1);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1044484;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two strings, then value, then a fixed 21. The frame is 24 + a + b bytes. Here the fixed 21
     * comes after value, while the 57361 group writes it before.
     */
    public static synchronized Packet encodeStringStringIntRequest(String text, String text1, int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57349);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            stream.writeUTF(text1);
            stream.writeInt(value);
            // Trailing constant, placed after the caller's int.
            stream.writeInt(21);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57349;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Three strings and then a trailing fixed 21, for 22 + a + b + c bytes. It differs from
     * encodeRequest0xFF002 by this trailing int as well as by its code.
     */
    public static synchronized Packet encodeThreeStringRequest(String text, String text1, String text2) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1044481);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            stream.writeUTF(text1);
            stream.writeUTF(text2);
            stream.writeInt(21);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1044481;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Four strings in parameter order, for 20 bytes plus their encoded lengths.
     */
    public static synchronized Packet encodeFourStringRequest(String text, String text1, String text2, String text3) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(61444);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            stream.writeUTF(text1);
            stream.writeUTF(text2);
            stream.writeUTF(text3);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 61444;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * The first string, then a fixed 21, then the remaining four strings. The frame is 26 bytes
     * plus the five encoded lengths; five empty strings give 26.
     */
    public static synchronized Packet encodeFiveStringRequest(String text, String text1, String text2, String text3, String text4) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1044491);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            stream.writeInt(21);
            stream.writeUTF(text1);
            stream.writeUTF(text2);
            stream.writeUTF(text3);
            stream.writeUTF(text4);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1044491;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Three strings, a fixed 21, then four more strings. The frame is 30 bytes plus the seven
     * encoded lengths. A reader must take the int after the third string, not at the end.
     */
    public static synchronized Packet encodeSevenStringRequest(String text, String text1, String text2, String text3, String text4, String text5, String text6) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1044492);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            stream.writeUTF(text1);
            stream.writeUTF(text2);
            stream.writeInt(21);
            stream.writeUTF(text3);
            stream.writeUTF(text4);
            stream.writeUTF(text5);
            stream.writeUTF(text6);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1044492;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A string, a zero byte, a short and an int, for 21 + n bytes. A short of 300 goes out as 01
     * 2C.
     */
    public static synchronized Packet encodeStringShortIntRequest(String text, short value, int value1) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(7954);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            // A fixed zero byte between text and value; value therefore starts one byte after the
            // string ends.
            stream.writeByte(0);
            stream.writeShort(value);
            stream.writeInt(value1);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 7954;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two-byte body under code 82, 14 bytes; a short of -2 is written as FF FE.
     */
    public static synchronized Packet encodeShortRequest(short value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(82);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeShort(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 82;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Sends a short, the data length as an int, then the raw bytes, under code 21. The frame is 18
     * + n bytes, so five data bytes give 23. dispatchPacket case 21 reads the same short, length
     * and bytes, and checks the length first.
     */
    public static synchronized Packet encodeRawPayload(short value, byte[] data) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(21);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeShort(value);
            // The length prefix lets the reading side know how many raw bytes to take; data itself
            // carries no delimiter.
            stream.writeInt(data.length);
            stream.write(data);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 21;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One boolean, 13 bytes under code 129.
     */
    public static synchronized Packet encodeBoolRequest(boolean flag) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(129);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeBoolean(flag);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 129;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Starts with a fixed byte 125, then flag, first, three ints, second and value3, giving 18
     * body bytes and a 30-byte frame under code 66.
     */
    public static synchronized Packet encodeComplexActionRequest(boolean flag, byte first, int value, int value1, int value2, byte second, short value3) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(66);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            // A constant leading byte, so flag sits at offset 13 rather than 12.
            stream.writeByte(125);
            stream.writeBoolean(flag);
            stream.writeByte(first);
            stream.writeInt(value);
            stream.writeInt(value1);
            stream.writeInt(value2);
            stream.writeByte(second);
            stream.writeShort(value3);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 66;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Boolean, byte and short, 4 body bytes and 16 in total under code 68.
     */
    public static synchronized Packet encodeBoolByteShortRequest(boolean flag, byte first, short value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(68);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeBoolean(flag);
            stream.writeByte(first);
            stream.writeShort(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 68;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Boolean, two ints, a byte and a short, giving 12 body bytes and a 24-byte frame under code
     * 70.
     */
    public static synchronized Packet encodeBoolIntsRequest(boolean flag, int value, int value1, byte first, short value2) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(70);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeBoolean(flag);
            stream.writeInt(value);
            stream.writeInt(value1);
            stream.writeByte(first);
            stream.writeShort(value2);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 70;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A zero byte, then an int count and the values, for 17 + 4n bytes. Two values give 25.
     */
    public static synchronized Packet encodeIntListRequest(int[] values) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(7687);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            // A fixed leading zero byte, so the count is at offset 13.
            stream.writeByte(0);
            stream.writeInt(values.length);
            for (int index = 0; index < values.length; index++) {
                stream.writeInt(values[index]);
            }
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 7687;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two length-prefixed runs: the int array, then the raw bytes. The frame is 20 + 4n + m bytes;
     * two ints and three bytes give 31. Either array being null throws NullPointerException, which
     * the catch prints.
     */
    public static synchronized Packet encodeIntListWithBytes(int[] values, byte[] data) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(327585);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(values.length);
            for (int index = 0; index < values.length; index++) {
                stream.writeInt(values[index]);
            }
            // The byte count is written separately from the int count, so the two arrays may have
            // different lengths.
            stream.writeInt(data.length);
            stream.write(data);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 327585;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * An int count, then each string with its own two-byte length. The frame is 16 bytes plus 2 +
     * n per item; ["a", "bc"] gives 23. A null element throws NullPointerException partway
     * through, which the catch prints.
     */
    public static synchronized Packet encodeStringListRequest(String[] items) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1244935);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(items.length);
            for (int index = 0; index < items.length; index++) {
                stream.writeUTF(items[index]);
            }
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1244935;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Decodes one incoming frame by switching on packet.code; both code and size must already be
     * set on the Packet, because the header bytes inside the payload are skipped, not parsed. The
     * payload must hold at least the 12 header bytes. Some cases read primitive fields in place
     * and pass them to an on* handler; read* handlers get the stream and parse a variable body
     * themselves. IOException, including EOFException when a body is shorter than a case expects,
     * propagates to the caller. Bytes left after a case's reads are ignored.
     */
    public static void dispatchPacket(Packet packet, PacketHandler handler) throws IOException {
        // skip the 12-byte header: length, code and sequence
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(packet.payload, 12, packet.payload.length - 12));
        // size is the incoming frame's sequence number. Only cases 0 and 3843 pass it on.
        // encodeTwoLongRequest and encodeRequest0x80000F03 take a caller-supplied sequence rather
        // than drawing from sequenceId.
        int size = packet.size;
        // Several negative case codes equal Integer.MIN_VALUE plus a code that an encoder here
        // sends; for example, -2147483631 is MIN_VALUE + 17, and encodeGetPlayers sends 17. Each
        // case pins down the exact field order its body must have.
        switch (packet.code) {
        case -2147483645:
            // A leading string is read and discarded so that the handler gets the second one.
            // Dropping this read would hand onOperationFailRes the wrong string.
            stream.readUTF();
            handler.onOperationFailRes(stream.readUTF());
            break;
        case -2147483639:
            // Java evaluates arguments left to right, so the byte is read before the string,
            // matching their order in the body. Reordering a handler's parameters means the reads
            // in its call must be reordered to match the body.
            handler.onOffLineRes(stream.readByte(), stream.readUTF());
            break;
        case -2147483631:
            // The read* handlers receive the stream positioned at the first body byte and parse
            // the rest themselves; this codec does not know their layouts.
            handler.readGetPlayers(stream);
            break;
        case -2147483630:
            handler.readSelectPlayer(stream);
            break;
        case -2147483628:
            handler.readQueryPlayerInfo(stream);
            break;
        case -2147483623:
            handler.readQueryLoginWelfare(stream);
            break;
        case -2147483621:
            handler.readQueryGiftPackage(stream);
            break;
        case -2147483619:
            handler.readQueryOfflineExp(stream);
            break;
        case -2147483613:
            handler.readEnterGame(stream);
            break;
        case -2147483600: {
            // Builds an Article from nine fields in fixed order: int, byte, short, byte, two
            // strings, two bytes and an int. The body is 18 + n + m bytes for strings of n and m
            // encoded bytes.
            Article article = new Article();
            article.setId(stream.readInt());
            article.setFlags(stream.readByte());
            article.setLevel(stream.readShort());
            article.setType(stream.readByte());
            article.setName(stream.readUTF());
            article.setDescription(stream.readUTF());
            article.setRarity(stream.readByte());
            article.setQuality(stream.readByte());
            article.setValue(stream.readInt());
            handler.onQueryArticleRes(article);
            break;
        }
        case -2147483599:
            handler.readQueryEquipment(stream);
            break;
        case -2147483598: {
            // Repeats the Article's first six reads, then adds a short, a key string and a long
            // before the same last three fields. The body is 30 + n + m + k bytes.
            Task article = new Task();
            article.setId(stream.readInt());
            article.setFlags(stream.readByte());
            article.setLevel(stream.readShort());
            article.setType(stream.readByte());
            article.setName(stream.readUTF());
            article.setDescription(stream.readUTF());
            article.setRequiredLevel(stream.readShort());
            article.setKey(stream.readUTF());
            article.setExpiresAt(stream.readLong());
            article.setRarity(stream.readByte());
            article.setQuality(stream.readByte());
            article.setValue(stream.readInt());
            handler.onQueryUsableItemRes(article);
            break;
        }
        case -2147483597:
            handler.readQueryKnapsack(stream);
            break;
        case -2147483596: {
            // This case differs from the Task case only by one extra byte, read between
            // status and count.
            Mission article = new Mission();
            article.setId(stream.readInt());
            article.setFlags(stream.readByte());
            article.setLevel(stream.readShort());
            article.setType(stream.readByte());
            article.setName(stream.readUTF());
            article.setDescription(stream.readUTF());
            article.setRequiredLevel(stream.readShort());
            article.setKey(stream.readUTF());
            article.setExpiresAt(stream.readLong());
            article.setRarity(stream.readByte());
            article.setQuality(stream.readByte());
            // Dropping this read would make setValue take this byte plus the first three bytes of
            // the real value, and leave one byte unread.
            article.setStage(stream.readByte());
            article.setValue(stream.readInt());
            handler.onQueryThrowableItemRes(article);
            break;
        }
        case -2147483591: {
            // Reads the same nine fields as the Article case, then one byte and two shorts stored
            // directly into public fields. The body is 23 + n + m bytes.
            SpecialArticle article = new SpecialArticle();
            article.setId(stream.readInt());
            article.setFlags(stream.readByte());
            article.setLevel(stream.readShort());
            article.setType(stream.readByte());
            article.setName(stream.readUTF());
            article.setDescription(stream.readUTF());
            article.setRarity(stream.readByte());
            article.setQuality(stream.readByte());
            article.setValue(stream.readInt());
            article.subtype = stream.readByte();
            article.power = stream.readShort();
            article.range = stream.readShort();
            handler.onQueryBijouRes(article);
            break;
        }
        case -2147483584:
            // Two ints, 8 bytes; the first one read becomes the first argument.
            handler.onQueryActiveSkillRes(stream.readInt(), stream.readInt());
            break;
        case -2147483566: {
            // The short precedes the CardInfo fields in the body, so it must be read before the
            // entry is filled, even though both go to the handler together.
            short value = stream.readShort();
            CardInfo entry = new CardInfo();
            entry.name = stream.readUTF();
            entry.description = stream.readUTF();
            entry.cost = stream.readByte();
            entry.unique = stream.readBoolean();
            handler.onBuffInfomationRes(value, entry);
            break;
        }
        case -2147483565:
            handler.readQueryBuff(stream);
            break;
        case -2147483552:
            handler.readQueryEquipmentTable(stream);
            break;
        case -2147483536:
            handler.readQueryReputation(stream);
            break;
        case -2147483520:
            handler.readQuerySoulState(stream);
            break;
        case -2147483519:
            handler.onDrillSoulRes(stream.readLong());
            break;
        case -2147483518:
            handler.readUpgradeSoulLevel(stream);
            break;
        case -2147483516:
            handler.onExchangeSoulProtectRes(stream.readInt());
            break;
        case -2147480928:
            handler.readQueryCooldownBean(stream);
            break;
        case -2147479802:
            handler.onOfflineMessageSendRes(stream.readByte());
            break;
        case -2147475962:
            handler.readTeamQuery(stream);
            break;
        case -2147475961:
            handler.readOrganizationQueryPlayer(stream);
            break;
        case -2147475455:
            handler.readGangQuery(stream);
            break;
        case -2147475452:
            // A byte and two shorts, 5 bytes, passed in that order.
            handler.onGangLevelUpRes(stream.readByte(), stream.readShort(), stream.readShort());
            break;
        case -2147475451:
            handler.readQueryAllGang(stream);
            break;
        case -2147463165:
            handler.readBattlefieldState(stream);
            break;
        case -2147463162:
            handler.readQueryBattlefields(stream);
            break;
        case -2147459072:
            handler.readGetVitality(stream);
            break;
        case -2147450880:
            handler.readQueryTaskPak(stream);
            break;
        case -2147450877:
            handler.readTaskInfo(stream);
            break;
        case -2147450872:
            handler.readGetAcceptableTask(stream);
            break;
        case -2147440128:
            handler.readCareerSkill(stream);
            break;
        case -2147426300:
            handler.readQueryPrice(stream);
            break;
        case -2147426297:
            handler.readQuerySaving(stream);
            break;
        case -2147426296:
            // Consumes the string body, then prints a fixed console message instead of calling a
            // handler. The other cases that print a fixed message after reading their fields
            // follow the same pattern.
            stream.readUTF();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_ALIPAY_RES\u5904\u7406\u51fd\u6570");
            break;
        case -2147426295:
            stream.readUTF();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_APPPAY_RES\u5904\u7406\u51fd\u6570");
            break;
        case -2147426294:
            stream.readUTF();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_TX_PAY_RES\u5904\u7406\u51fd\u6570");
            break;
        case -2147426293:
            stream.readUTF();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_91_PAY_RES\u5904\u7406\u51fd\u6570");
            break;
        case -2147426292:
            stream.readUTF();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_NDUO_PAY_RES\u5904\u7406\u51fd\u6570");
            break;
        case -2147426291:
            handler.onQueryMiPayRes(stream.readUTF());
            break;
        case -2147426290:
            stream.readUTF();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_APPLE_PAY_RES\u5904\u7406\u51fd\u6570");
            break;
        case -2147426289:
            stream.readUTF();
            // This case consumes a boolean after the string before printing, so its body is one
            // byte longer than the neighbouring cases.
            stream.readBoolean();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeVERIFY_RECEIPT_RES\u5904\u7406\u51fd\u6570");
            break;
        case -2147426288:
            stream.readUTF();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_CMCC_PAY_RES\u5904\u7406\u51fd\u6570");
            break;
        case -2147426287:
            stream.readUTF();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_UCSDK_PAY_RES\u5904\u7406\u51fd\u6570");
            break;
        case -2147426286:
            handler.onQueryAlipayV7Res(stream.readUTF());
            break;
        case -2147426285:
            stream.readUTF();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_GOOGLE_PAY_RES\u5904\u7406\u51fd\u6570");
            break;
        case -2147426284:
            stream.readUTF();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeQUERY_CUCC_PAY_RES\u5904\u7406\u51fd\u6570");
            break;
        case -2147423743:
            handler.readMarketInfo(stream);
            break;
        case -2147423742:
            handler.readNpcShopInfo(stream);
            break;
        case -2147423741:
            handler.onBuyGoodsRes();
            break;
        case -2147423740:
            handler.readMagicHouseReflash(stream);
            break;
        case -2147423231:
            handler.readGetTypePlayer(stream);
            break;
        case -2147423230:
            // Nine fields read inside one argument list: byte, byte, int, string, short, byte,
            // boolean, string, short. Left-to-right evaluation preserves that order. The body is
            // 16 + a + b bytes for the two strings.
            handler.onSocialRelationManageRes(stream.readByte(), stream.readByte(), stream.readInt(), stream.readUTF(), stream.readShort(),
                    stream.readByte(), stream.readBoolean(), stream.readUTF(), stream.readShort());
            break;
        case -2147423229:
            handler.readQueryPlayersInfo(stream);
            break;
        case -2147423228:
            handler.readQueryTopologicalDiagram(stream);
            break;
        case -2147422719:
            handler.readAuctionQuery(stream);
            break;
        case -2147422206:
            // A byte and a string are consumed and discarded before the message is printed.
            stream.readByte();
            stream.readUTF();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeUSER_UPDATE_RES\u5904\u7406\u51fd\u6570");
            break;
        case -2147422204:
            handler.readUserLogin(stream);
            break;
        case -2147418623:
            handler.readExchangeQuery(stream);
            break;
        case -2147418622:
            handler.readExchangeOrderQuery(stream);
            break;
        case -2147418618:
            handler.readExchangePriceQuery(stream);
            break;
        case -2147418365:
            handler.onGetRewardRes(stream.readByte());
            break;
        case -2147418363:
            handler.onQueryRandNameRes(stream.readUTF());
            break;
        case -2147418361:
            handler.onQueryServerNoticeRes(stream.readUTF());
            break;
        case -2147418207:
            handler.onSpecialWindowCommitRes(stream.readByte(), stream.readUTF());
            break;
        case -2147352831:
            handler.readGoldExchangeOrderQuery(stream);
            break;
        case -2147352827:
            handler.readGoldExchangePriceQuery(stream);
            break;
        case -2147221600:
            handler.readQueryActivity(stream);
            break;
        case -2147156063:
            // Two bytes and three ints, a 14-byte body.
            handler.onQuestionSubmitRes(stream.readByte(), stream.readByte(), stream.readInt(), stream.readInt(), stream.readInt());
            break;
        case -2146762848:
            handler.readQueryTitle(stream);
            break;
        case -2146439167:
            handler.onClientLoginRes(stream.readByte(), stream.readUTF(), stream.readUTF());
            break;
        case -2146439166:
            handler.onClientRegisterRes(stream.readByte(), stream.readUTF(), stream.readUTF());
            break;
        case -2146439165:
            handler.readServerList(stream);
            break;
        case -2146439164:
            handler.onClientBindRes(stream.readByte());
            break;
        case -2146439161:
            handler.onClientFindPassportRes(stream.readByte());
            break;
        case -2146439160:
            handler.onQueryForumRes(stream.readUTF());
            break;
        case -2146439157:
            // A byte, two strings and a trailing boolean, in that order.
            handler.onClientNoticeInviteRes(stream.readByte(), stream.readUTF(), stream.readUTF(), stream.readBoolean());
            break;
        case -2146439156:
            // A byte followed by three strings, so the body is 7 bytes plus their encoded lengths.
            handler.onClientRegisterInviteRes(stream.readByte(), stream.readUTF(), stream.readUTF(), stream.readUTF());
            break;
        case -2146439155:
            handler.readServerListInvite(stream);
            break;
        case -2146435168:
            handler.readQuerySortBoard(stream);
            break;
        case -2146238720:
            handler.onGangBattleApplyRes();
            break;
        case -2146238717:
            handler.readGangBattleQuery(stream);
            break;
        case -2146238716:
            handler.readGangBattleApplyQuery(stream);
            break;
        case -2146238714:
            handler.readGangBattleGuessQuery(stream);
            break;
        case -2130710527:
            handler.onUserQueryBindRes(stream.readByte(), stream.readUTF());
            break;
        case -2130710526:
            handler.onUserBindMailRes(stream.readByte());
            break;
        case -2130710525:
            handler.onUserBindRes(stream.readByte());
            break;
        case -2130710524:
            handler.onQueryPlayerInvitecodeRes(stream.readUTF(), stream.readUTF());
            break;
        case 0:
            // onTimeSyncReq receives the incoming sequence as well as the 8-byte long that follows
            // the header.
            handler.onTimeSyncReq(size, stream.readLong());
            break;
        case 1:
            // Two longs, 16 bytes; the first one read is the first argument.
            handler.onTimeSettingReq(stream.readLong(), stream.readLong());
            break;
        case 5:
            handler.onSystemVinReq(stream.readUTF());
            break;
        case 6:
            // A string, a byte and then an int, 7 bytes plus the string's encoded length.
            handler.onSystemBohReq(stream.readUTF(), stream.readByte(), stream.readInt());
            break;
        case 7:
            handler.onSystemAlertReq(stream.readUTF());
            break;
        case 8:
            handler.onRechargeNoticeReq(stream.readByte());
            break;
        case 21: {
            // Same layout that encodeRawPayload writes: a short, an int byte count, then that many
            // raw bytes.
            short value = stream.readShort();
            int length = stream.readInt();
            // Rejects a negative count, or one larger than what is left of the body, before
            // allocating. A count of 10 with 6 bytes remaining throws here rather than at
            // readFully. available is exact because the source is a ByteArrayInputStream.
            if (length < 0 || length > stream.available()) {
                throw new IOException("invalid data length: " + length);
            }
            byte[] data = new byte[length];
            // readFully either fills the whole array or throws EOFException; the check above has
            // already ensured the bytes are present.
            stream.readFully(data);
            handler.onSetSkillLevelsReq(value, data);
            break;
        }
        case 22:
            handler.onLevelUpReq(stream.readShort());
            break;
        case 23:
            handler.readActiveSkillData(stream);
            break;
        case 32:
            handler.readAroundChange(stream);
            break;
        case 33:
            handler.readSelfChange(stream);
            break;
        case 37:
            handler.readMoveTrace(stream);
            break;
        case 38:
            // A byte, two ints and a byte, a 10-byte body.
            handler.onFloatNumberNotifyReq(stream.readByte(), stream.readInt(), stream.readInt(), stream.readByte());
            break;
        case 40:
            handler.readNpcChange(stream);
            break;
        case 41:
            handler.readAroundFieldChange(stream);
            break;
        case 52:
            handler.readKnapsackCellNotify(stream);
            break;
        case 65:
            handler.readParticleSysPlay(stream);
            break;
        case 67:
            // Eight fields read left to right: byte, int, byte, three ints, a short and an int, 24
            // bytes.
            handler.onTargetSkillBroadcastReq(stream.readByte(), stream.readInt(), stream.readByte(), stream.readInt(), stream.readInt(),
                    stream.readInt(), stream.readShort(), stream.readInt());
            break;
        case 69:
            // A byte, an int, a short and an int, 11 bytes.
            handler.onSelfSkillBroadcastReq(stream.readByte(), stream.readInt(), stream.readShort(), stream.readInt());
            break;
        case 71:
            // A byte, three ints, a short and an int, 23 bytes.
            handler.onGroundSkillBroadcastReq(stream.readByte(), stream.readInt(), stream.readInt(), stream.readInt(), stream.readShort(),
                    stream.readInt());
            break;
        case 72:
            handler.onTargetEffectBroadcastReq(stream.readByte(), stream.readInt(), stream.readByte());
            break;
        case 73:
            handler.onGroundEffectBroadcastReq(stream.readInt(), stream.readInt(), stream.readByte());
            break;
        case 74:
            handler.onRemoveCooldownReq(stream.readInt());
            break;
        case 75:
            handler.readMultiGroundEffect(stream);
            break;
        case 80:
            // A short and then a long, 10 bytes.
            handler.onAddBuffReq(stream.readShort(), stream.readLong());
            break;
        case 81:
            handler.onRemoveBuffReq(stream.readShort());
            break;
        case 97:
            handler.readEquipmentTableNotify(stream);
            break;
        case 99:
            handler.readNotifyEquipmentUp(stream);
            break;
        case 113:
            // An int, a string and four ints, 22 bytes plus the string's encoded length.
            handler.onReputationNotifyReq(stream.readInt(), stream.readUTF(), stream.readInt(), stream.readInt(), stream.readInt(),
                    stream.readInt());
            break;
        case 131:
            handler.readDrillSoulFinish(stream);
            break;
        case 193:
            // A byte and three ints, 13 bytes.
            handler.onSetPositionReq(stream.readByte(), stream.readInt(), stream.readInt(), stream.readInt());
            break;
        case 194:
            handler.readNextLocation(stream);
            break;
        case 3841:
            handler.readMessagePush(stream);
            break;
        case 3843:
            // Passes the incoming sequence along with the stream; this and case 0 are the only
            // cases that use size.
            handler.readOfflineMessagePush(stream, size);
            break;
        case 7682:
            // Byte then int, the same layout encodeRequest0x1E02 writes under this code.
            handler.onOrganizationRemoveMemberReq(stream.readByte(), stream.readInt());
            break;
        case 7684:
            // Byte, int, byte, the same layout encodeRequest0x1E04 writes under this code.
            handler.onOrganizationSetMemberRoleReq(stream.readByte(), stream.readInt(), stream.readByte());
            break;
        case 7685:
            // A byte, an int, a string, a short and two bytes, 11 bytes plus the string's encoded
            // length.
            handler.onOrganizationMemberJoinReq(stream.readByte(), stream.readInt(), stream.readUTF(), stream.readShort(), stream.readByte(),
                    stream.readByte());
            break;
        case 7688:
            // Reads an int and a boolean, then only prints; the fields are consumed but not used.
            stream.readInt();
            stream.readBoolean();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baePLAYER_OFFLINE_REQ\u5904\u7406\u51fd\u6570");
            break;
        case 7939:
            handler.readCommonWindow(stream);
            break;
        case 7940:
            handler.readConfirmWindow(stream);
            break;
        case 7941: {
            // value and the two strings are read into locals first. The byte after them is then
            // skipped, before the argument list reads the next byte and two more strings. Moving
            // the discard would shift every later field by one byte.
            int value = stream.readInt();
            String text = stream.readUTF();
            String text1 = stream.readUTF();
            stream.readByte();
            handler.onInputWindowReq(value, text, text1, stream.readByte(), stream.readUTF(), stream.readUTF());
            break;
        }
        case 7944:
            handler.readNpcWindow(stream);
            break;
        case 7945:
            handler.readGridWindow(stream);
            break;
        case 7946:
            handler.onReadSthStartReq(stream.readInt());
            break;
        case 7947:
            handler.onReadSthStopReq();
            break;
        case 7953:
            // Two ints, 8 bytes.
            handler.onGridChangeReq(stream.readInt(), stream.readInt());
            break;
        case 8195:
            // One string, the same body encodeRequest0x2003 writes under this code.
            handler.onGangNoticeReq(stream.readUTF());
            break;
        case 16384:
            handler.onBattleFieldOpenReq(stream.readLong());
            break;
        case 20480:
            handler.onBattlefieldModifyReq(stream.readUTF(), stream.readUTF());
            break;
        case 20482:
            // An int, a string and a byte.
            handler.onNpcNameModifyReq(stream.readInt(), stream.readUTF(), stream.readByte());
            break;
        case 20484:
            // A byte then a long, 9 bytes.
            handler.onReviveWindowReq(stream.readByte(), stream.readLong());
            break;
        case 20487:
            handler.onQueryBfStateReq(stream.readByte(), stream.readLong());
            break;
        case 24577:
            handler.readVitalityUpdate(stream);
            break;
        case 28675:
            handler.readNanmanInfo(stream);
            break;
        case 32769:
            handler.onAddAcceptableTaskReq(stream.readUTF());
            break;
        case 32770:
            handler.onRemoveAcceptableTaskReq(stream.readUTF());
            break;
        case 32773:
            handler.readTaskEntityNotify(stream);
            break;
        case 32774:
            handler.readAddTaskEntity(stream);
            break;
        case 32775:
            handler.onRemoveTaskEntityReq(stream.readUTF());
            break;
        case 32777:
            handler.onAchieveTaskEntityReq(stream.readUTF());
            break;
        case 40962:
            handler.onDealStartReq(stream.readInt());
            break;
        case 40963:
            handler.onDealEndReq(stream.readUTF());
            break;
        case 40966:
            handler.readDealItemUpdate(stream);
            break;
        case 40967:
            // Two ints, passed in read order.
            handler.onDealMoneyUpdateReq(stream.readInt(), stream.readInt());
            break;
        case 40969:
            handler.onDealLockNotifyReq(stream.readInt());
            break;
        case 40970:
            // Reads nothing and only prints, so any body bytes are left unread.
            // encodeRequest0xA00A sends this same code with an empty body.
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeDEAL_CANCEL_REQ\u5904\u7406\u51fd\u6570");
            break;
        case 45059:
            handler.readGetCompose(stream);
            break;
        case 45060:
            handler.onComposeFailReq(stream.readUTF());
            break;
        case 57350:
            handler.onSavingRes(stream.readUTF());
            break;
        case 65282:
            handler.readRewardWindow(stream);
            break;
        case 65284:
            stream.readUTF();
            System.out.println("\u8b66\u544a\uff1a\u5ba2\u6237\u7aef\u6ca1\u6709\u5b9e\u73b0\u534f\u8baeOPERATE_NOTICE_REQ\u5904\u7406\u51fd\u6570");
            break;
        case 65286:
            handler.readOfflineExpWindow(stream);
            break;
        case 65440:
            // A byte, two strings and two bytes, in that order.
            handler.onSpecialWindowReq(stream.readByte(), stream.readUTF(), stream.readUTF(), stream.readByte(), stream.readByte());
            break;
        case 327584:
            handler.readQuestionInfo(stream);
            break;
        case 1044490:
            // A byte and two strings.
            handler.onClientNoticeRes(stream.readByte(), stream.readUTF(), stream.readUTF());
            break;
        default:
            // An unknown code is printed along with its value and is otherwise ignored: no
            // exception, no handler call, and the body is left unread.
            System.out.println("\u534f\u8bae\u9519\u8bef\uff1a\u4e0d\u80fd\u8bc6\u522b\u7684\u6d88\u606f\u7c7b\u578b\uff1a" + packet.code);
            break;
        }
    }

    /**
     * Header-only frame with code 25, 12 bytes; its code slot reads 00 00 00 19.
     */
    public static synchronized Packet encodeRequest0x19() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(25);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 25;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One byte after the header, 13 bytes under code 24. first is already a byte, so it is written
     * unchanged.
     */
    public static synchronized Packet encodeRequest0x18(byte first) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(24);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 24;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A byte then an int, 17 bytes under code 7681.
     */
    public static synchronized Packet encodeRequest0x1E01(byte first, int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(7681);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 7681;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Byte, int, byte, 18 bytes under code 7684. dispatchPacket's case 7684 reads the same three
     * fields under this code.
     */
    public static synchronized Packet encodeRequest0x1E04(byte first, int value, byte second) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(7684);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeInt(value);
            stream.writeByte(second);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 7684;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A byte then a boolean, 14 bytes under code 130; true goes out as 01.
     */
    public static synchronized Packet encodeRequest0x82(byte first, boolean flag) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(130);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeBoolean(flag);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 130;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A single int under code 48, 16 bytes in all.
     */
    public static synchronized Packet encodeRequest0x30(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(48);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 48;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A zero byte precedes the two ints, so value begins at offset 13. The frame is 21 bytes under
     * code 56.
     */
    public static synchronized Packet encodeRequest0x38(int value, int value1) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(56);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            // Fixed leading zero byte, written whatever the arguments.
            stream.writeByte(0);
            stream.writeInt(value);
            stream.writeInt(value1);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 56;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Three ints in parameter order, 24 bytes under code 7942.
     */
    public static synchronized Packet encodeRequest0x1F06(int value, int value1, int value2) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(7942);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeInt(value1);
            stream.writeInt(value2);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 7942;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * An int and a string, 18 + n bytes under code 7943.
     */
    public static synchronized Packet encodeRequest0x1F07(int value, String text) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(7943);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeUTF(text);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 7943;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A fixed int 1 precedes the string, so the frame is 18 + n bytes under code 1044493.
     */
    public static synchronized Packet encodeRequest0xFF00D(String text) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1044493);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            // A constant int 1, written before the caller's text.
            stream.writeInt(1);
            stream.writeUTF(text);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1044493;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two strings, 16 + a + b bytes under code 16773124.
     */
    public static synchronized Packet encodeRequest0xFFF004(String text, String text1) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(16773124);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            stream.writeUTF(text1);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 16773124;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Three strings with no trailing int, 18 bytes plus their encoded lengths, under code 1044482.
     */
    public static synchronized Packet encodeRequest0xFF002(String text, String text1, String text2) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1044482);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            stream.writeUTF(text1);
            stream.writeUTF(text2);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1044482;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A two-byte short body, 14 bytes under code 40964.
     */
    public static synchronized Packet encodeRequest0xA004(short value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(40964);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeShort(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 40964;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * An int count and then the ints, 16 + 4n bytes under code 1244930. An empty array yields 16
     * bytes with a count of 0.
     */
    public static synchronized Packet encodeRequest0x12FF02(int[] values) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1244930);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(values.length);
            for (int index = 0; index < values.length; index++) {
                stream.writeInt(values[index]);
            }
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1244930;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame, code 26.
     */
    public static synchronized Packet encodeRequest0x1A() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(26);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 26;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One byte under code 28, 13 bytes.
     */
    public static synchronized Packet encodeRequest0x1C(byte first) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(28);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 28;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A byte and an int, 17 bytes under code 7682. dispatchPacket's case 7682 reads the same
     * byte-then-int layout for this code.
     */
    public static synchronized Packet encodeRequest0x1E02(byte first, int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(7682);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 7682;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A byte and a boolean, 14 bytes under code 60417.
     */
    public static synchronized Packet encodeRequest0xEC01(byte first, boolean flag) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(60417);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            stream.writeBoolean(flag);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 60417;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int, 16 bytes, code 54.
     */
    public static synchronized Packet encodeRequest0x36(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(54);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 54;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two ints, 20 bytes under code 98.
     */
    public static synchronized Packet encodeRequest0x62(int value, int value1) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(98);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeInt(value1);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 98;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Three ints and then a fixed long 0, giving a 20-byte body and a 32-byte frame under code
     * 60930.
     */
    public static synchronized Packet encodeRequest0xEE02(int value, int value1, int value2) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(60930);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeInt(value1);
            stream.writeInt(value2);
            // Eight zero bytes close the body whatever the arguments.
            stream.writeLong(0L);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 60930;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One string, 14 + n bytes under code 8195; dispatchPacket's case 8195 reads one string for
     * this code.
     */
    public static synchronized Packet encodeRequest0x2003(String text) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(8195);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 8195;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Three strings, 18 bytes plus their encoded lengths, under code 18.
     */
    public static synchronized Packet encodeRequest0x12(String text, String text1, String text2) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(18);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            stream.writeUTF(text1);
            stream.writeUTF(text2);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 18;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 27.
     */
    public static synchronized Packet encodeRequest0x1B() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(27);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 27;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One byte, 13 bytes under code 3129.
     */
    public static synchronized Packet encodeRequest0xC39(byte first) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(3129);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 3129;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int, code 55, 16 bytes.
     */
    public static synchronized Packet encodeRequest0x37(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(55);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 55;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two ints, 20 bytes under code 12288, whose code bytes are 00 00 30 00.
     */
    public static synchronized Packet encodeRequest0x3000(int value, int value1) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(12288);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeInt(value1);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 12288;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Three ints under code 65027, 24 bytes.
     */
    public static synchronized Packet encodeRequest0xFE03(int value, int value1, int value2) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(65027);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeInt(value1);
            stream.writeInt(value2);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 65027;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One string under code 8198, 14 + n bytes.
     */
    public static synchronized Packet encodeRequest0x2006(String text) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(8198);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 8198;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 29, 12 bytes.
     */
    public static synchronized Packet encodeRequest0x1D() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(29);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 29;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A single byte body under code 20488, 13 bytes.
     */
    public static synchronized Packet encodeBattlefieldSignUp(byte first) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(20488);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 20488;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int, 16 bytes under code 3904.
     */
    public static synchronized Packet encodeRequest0xF40(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(3904);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 3904;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two ints, 20 bytes, code 60931.
     */
    public static synchronized Packet encodeRequest0xEE03(int value, int value1) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(60931);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeInt(value1);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 60931;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Three ints, 24 bytes, code 65028.
     */
    public static synchronized Packet encodeRequest0xFE04(int value, int value1, int value2) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(65028);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeInt(value1);
            stream.writeInt(value2);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 65028;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One string under code 59906. A string of four ASCII characters gives an 18-byte frame.
     */
    public static synchronized Packet encodeRequest0xEA02(String text) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(59906);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 59906;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 35.
     */
    public static synchronized Packet encodeRequest0x23() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(35);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 35;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One byte under code 16773123, written 00 FF F0 03.
     */
    public static synchronized Packet encodeRequest0xFFF003(byte first) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(16773123);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 16773123;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 96, 16 bytes.
     */
    public static synchronized Packet encodeRequest0x60(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(96);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 96;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two ints under code 130818, 20 bytes.
     */
    public static synchronized Packet encodeRequest0x1FF02(int value, int value1) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(130818);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeInt(value1);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 130818;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One string under code 720801. An empty string still adds its two length bytes, giving 14.
     */
    public static synchronized Packet encodeRequest0xAFFA1(String text) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(720801);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 720801;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 43520, written 00 00 AA 00.
     */
    public static synchronized Packet encodeRequest0xAA00() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(43520);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 43520;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One byte under code 65283, 13 bytes.
     */
    public static synchronized Packet encodeRequest0xFF03(byte first) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(65283);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 65283;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame that writes the caller's sequence and leaves sequenceId unchanged, like
     * encodeTwoLongRequest. The code is written as 80 00 0F 03, and the frame is 12 bytes.
     */
    public static synchronized Packet encodeRequest0x80000F03(int sequence) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(-2147479805);
            packet.size = sequence;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = -2147479805;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Two ints under code 130819, 20 bytes.
     */
    public static synchronized Packet encodeRequest0x1FF03(int value, int value1) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(130819);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            stream.writeInt(value1);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 130819;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One string under code 16773122, 14 + n bytes.
     */
    public static synchronized Packet encodeRequest0xFFF002(String text) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(16773122);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeUTF(text);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 16773122;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 64.
     */
    public static synchronized Packet encodeRequest0x40() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(64);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 64;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One byte under code 65285.
     */
    public static synchronized Packet encodeRequest0xFF05(byte first) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(65285);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(first);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 65285;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 60419, 16 bytes.
     */
    public static synchronized Packet encodeRequest0xEC03(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(60419);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 60419;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 83.
     */
    public static synchronized Packet encodeRequest0x53() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(83);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 83;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 60421, 16 bytes.
     */
    public static synchronized Packet encodeRequest0xEC05(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(60421);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 60421;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 2720, written 00 00 0A A0.
     */
    public static synchronized Packet encodeRequest0xAA0() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(2720);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 2720;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 195, 16 bytes.
     */
    public static synchronized Packet encodeRequest0xC3(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(195);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 195;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 112.
     */
    public static synchronized Packet encodeRequest0x70() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(112);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 112;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 7938, 16 bytes.
     */
    public static synchronized Packet encodeRequest0x1F02(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(7938);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 7938;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 128.
     */
    public static synchronized Packet encodeRequest0x80() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(128);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 128;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 40961, 16 bytes.
     */
    public static synchronized Packet encodeRequest0xA001(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(40961);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 40961;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 132.
     */
    public static synchronized Packet encodeRequest0x84() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(132);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 132;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 40965, 16 bytes.
     */
    public static synchronized Packet encodeRequest0xA005(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(40965);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 40965;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 3845.
     */
    public static synchronized Packet encodeRequest0xF05() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(3845);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 3845;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 45057, 16 bytes.
     */
    public static synchronized Packet encodeRequest0xB001(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(45057);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 45057;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 40968.
     */
    public static synchronized Packet encodeRequest0xA008() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(40968);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 40968;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 60932, 16 bytes.
     */
    public static synchronized Packet encodeRequest0xEE04(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(60932);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 60932;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 40970; dispatchPacket's case 40970 reads no body for the same
     * code.
     */
    public static synchronized Packet encodeRequest0xA00A() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(40970);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 40970;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 65029, 16 bytes.
     */
    public static synchronized Packet encodeRequest0xFE05(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(65029);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 65029;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 45058.
     */
    public static synchronized Packet encodeRequest0xB002() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(45058);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 45058;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 65030, 16 bytes.
     */
    public static synchronized Packet encodeRequest0xFE06(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(65030);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 65030;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Takes no argument but still writes a zero byte, so the frame is 13 bytes under code 7683.
     */
    public static synchronized Packet encodeRequest0x1E03() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(7683);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeByte(0);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 7683;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 130820, 16 bytes.
     */
    public static synchronized Packet encodeRequest0x1FF04(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(130820);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 130820;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 7686.
     */
    public static synchronized Packet encodeRequest0x1E06() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(7686);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 7686;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * One int under code 1048496, 16 bytes.
     */
    public static synchronized Packet encodeRequest0xFFFB0(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(1048496);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 1048496;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 8193.
     */
    public static synchronized Packet encodeRequest0x2001() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(8193);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 8193;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A fixed 21 then value, 20 bytes under code 57353.
     */
    public static synchronized Packet encodeRequest0xE009(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57353);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(21);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57353;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 8196.
     */
    public static synchronized Packet encodeRequest0x2004() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(8196);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 8196;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A fixed 21 then value, 20 bytes under code 57354.
     */
    public static synchronized Packet encodeRequest0xE00A(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57354);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(21);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57354;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 8197.
     */
    public static synchronized Packet encodeRequest0x2005() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(8197);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 8197;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A fixed 21 then value, 20 bytes under code 57355.
     */
    public static synchronized Packet encodeRequest0xE00B(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57355);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(21);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57355;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 20481.
     */
    public static synchronized Packet encodeRequest0x5001() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(20481);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 20481;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A fixed 21 then value, 20 bytes under code 57356.
     */
    public static synchronized Packet encodeRequest0xE00C(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57356);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(21);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57356;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 20483.
     */
    public static synchronized Packet encodeRequest0x5003() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(20483);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 20483;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A fixed 21 then value, 20 bytes under code 57357.
     */
    public static synchronized Packet encodeRequest0xE00D(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57357);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(21);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57357;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 20485.
     */
    public static synchronized Packet encodeRequest0x5005() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(20485);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 20485;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A fixed 21 then value, 20 bytes under code 57358.
     */
    public static synchronized Packet encodeRequest0xE00E(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57358);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(21);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57358;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * Header-only frame with code 20486.
     */
    public static synchronized Packet encodeRequest0x5006() {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(20486);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 20486;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }

    /**
     * A fixed 21 then value under code 57360. With value 5 the body bytes are 00 00 00 15 00 00 00
     * 05, and the length slot reads 20.
     */
    public static synchronized Packet encodeRequest0xE010(int value) {
        Packet packet = new Packet();
        try {
            buffer.reset();
            DataOutputStream stream = new DataOutputStream(buffer);
            stream.writeInt(0);
            stream.writeInt(57360);
            packet.size = sequenceId++;
            stream.writeInt(packet.size);
            stream.writeInt(21);
            stream.writeInt(value);
            byte[] bytes = buffer.toByteArray();
            System.arraycopy(toBigEndianBytes(bytes.length), 0, bytes, 0, 4);
            packet.code = 57360;
            packet.payload = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packet;
    }
}
