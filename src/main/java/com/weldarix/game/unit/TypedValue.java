package com.weldarix.game.unit;

import com.weldarix.c.util.ByteUtils;

/**
 * Holds one field as an encoding tag plus raw bytes, or as an already-set value that takes
 * precedence over the bytes.
 */
public final class TypedValue {
    protected byte type;
    protected int index;
    protected byte flags;
    protected byte encoding;
    protected byte[] data;
    protected Object value;

    /**
     * Decodes raw big-endian bytes according to the encoding tag.
     */
    private static Object decode(byte encoding, byte[] data) {
        // Starts as the raw array, so tag 7 returns the bytes undecoded.
        Object decoded = data;

        switch (encoding) {
            case 0:
                // Reads only the first byte, so data must hold at least one byte.
                decoded = new Byte(data[0]);
                break;
            case 1:
                // Two bytes read big-endian, e.g. {0x01, 0x02} gives 258.
                decoded = new Short((short) ByteUtils.readBigEndian(data, 0, 2));
                break;
            case 2:
                decoded = new Integer((int) ByteUtils.readBigEndian(data, 0, 4));
                break;
            case 3:
                decoded = new Long(ByteUtils.readBigEndian(data, 0, 8));
                break;
            case 4:
                decoded = new Character((char) ByteUtils.readBigEndian(data, 0, 2));
                break;
            case 5:
                // If UTF-8 is unavailable, the bytes are read with the platform default charset.
                try {
                    decoded = new String(data, "UTF-8");
                } catch (Exception e) {
                    decoded = new String(data);
                }
                break;
            case 6:
                // Only the byte value 1 is true; any other value, including 2, is false.
                decoded = new Boolean(data[0] == 1);
                break;
            default:
                // Unknown tags yield null. Every case ends in break, so this case's position among
                // the others has no effect.
                data = null;
                decoded = null;
                break;

            case 8: {
                // One int per four bytes; leftover bytes are ignored, e.g. 10 bytes give 2 ints.
                int[] ints = new int[data.length / 4];
                int c = ints.length;

                for (int i = 0; i < c; ++i) {
                    ints[i] = (int) ByteUtils.readBigEndian(data, i * 4, 4);
                }

                decoded = ints;
            }
            break;
            case 7:
                break;
            case 9: {
                // One boolean per byte, true only for the value 1.
                boolean[] bools = new boolean[data.length];
                int c = bools.length;

                for (int i = 0; i < c; ++i) {
                    bools[i] = data[i] == 1;
                }

                decoded = bools;
            }
            break;
        }

        return decoded;
    }

    /**
     * Returns the type.
     *
     * @return The type.
     */
    public final byte getType() {
        return type;
    }

    /**
     * Sets the type.
     *
     * @param type The type.
     */
    public final void setType(byte type) {
        this.type = type;
    }

    /**
     * Sets the index.
     *
     * @param index The index.
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Sets the raw data.
     *
     * @param data The raw data.
     */
    public final void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Returns the index.
     *
     * @return The index.
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Sets the flags.
     *
     * @param flags The flags.
     */
    public final void setFlags(byte flags) {
        this.flags = flags;
    }

    /**
     * Returns the flags.
     *
     * @return The flags.
     */
    public final byte getFlags() {
        return flags;
    }

    /**
     * Sets the encoding of the raw data.
     *
     * @param encoding The encoding.
     */
    public final void setEncoding(byte encoding) {
        this.encoding = encoding;
    }

    /**
     * Returns the stored value, decoding the raw data if no value is set.
     *
     * @return The value.
     */
    public final Object getValue() {
        // Nothing is cached. The bytes are decoded on every call, so tags 8 and 9 return a new
        // array each time.
        return value != null ? value : ((data != null) ? decode(encoding, data) : null);
    }
}
