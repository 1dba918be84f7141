/*
 * Static byte and stream helpers: parsing an int with a zero fallback, building a big-endian
 * number from bytes, reading an exact byte count or a whole stream, and checking a non-negative
 * product for overflow.
 */
package com.weldarix.c.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class ByteUtils
{
  public static long counter;

  /**
   * Null, empty or unparsable input gives 0; the unparsable case also prints a stack trace.
   */
  public static int parseIntOrZero(String s) {
    int i = 0;

    if ((s != null) && (s.length() > 0)) {
      try {
        i = Integer.parseInt(s);
      } catch (NumberFormatException localNumberFormatException) {
        localNumberFormatException.printStackTrace();
      }
    }

    return i;
  }

  /**
   * Shifts each byte into place, most significant first; for example, bytes 0x01,0x02 with length
   * 2 give 0x0102 = 258.
   */
  public static long readBigEndian(byte[] arrayOfByte, int offset, int length) {
    long l = 0L;

    for (int i = 0; i < length; i++) {
      l |= (long)(arrayOfByte[offset + i] & 0xFF) << 8 * (length - 1 - i);
    }

    return l;
  }

  /**
   * Loops because a single read may return fewer bytes than were asked for.
   */
  public static void readFully(InputStream is, byte[] b, int offset, int length) throws IOException {
    int i = 0;

    while (true) {
      if (i >= length)
        break;

      int j = is.read(b, offset + i, length - i);
      // At the end of the stream (the peer closed) the bytes never come: read gives -1 forever.
      if (j < 0)
        throw new EOFException();
      i += j;
    }
  }

  // checks that a * b does not overflow
  public static boolean isSafeMultiply(int a, int b) {
    boolean flag = false;

    // Negative operands are rejected, and a zero a passes without a division.
    if ((a >= 0) && (b >= 0) && ((a == 0) || (a * b / a == b)))
      flag = true;

    return flag;
  }

  /**
   * Starts with available() bytes, or 64 when that is zero or less, and doubles the buffer
   * whenever it fills. At end of stream it trims to the bytes read; for example, 100 bytes grow
   * the buffer from 64 to 128 and are then trimmed to 100.
   */
  public static byte[] readAllBytes(InputStream is) throws IOException {
    int i = is.available();

    int j = 0;
    if (i <= 0)
      j = i + 64;else
      j = i;

    byte[] arrayOfByte1 = new byte[j];
    int k = 0;
    while (true) {
      int n = is.read(arrayOfByte1, k, arrayOfByte1.length - k);

      if (n == -1)
        break;

      k += n;

      if (k == arrayOfByte1.length) {
        byte[] arrayOfByte2 = new byte[arrayOfByte1.length << 1];
        System.arraycopy(arrayOfByte1, 0, arrayOfByte2, 0, k);
        arrayOfByte1 = arrayOfByte2;
      }
    }

    if (k != arrayOfByte1.length) {
      byte[] arrayOfByte2 = new byte[k];
      System.arraycopy(arrayOfByte1, 0, arrayOfByte2, 0, k);
      arrayOfByte1 = arrayOfByte2;
    }
    return arrayOfByte1;
  }

}
