package com.nortafen.sdk.support.codec;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Utility which takes care of various byte operations.
 */
public final class ByteUtils {

  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  /** Concatenates two arrays (null arrays are treated as empty arrays). */
  public static byte[] concat(byte[] array1, byte[] array2) {
    array1 = nullToEmpty(array1);
    array2 = nullToEmpty(array2);

    byte[] array3 = new byte[array1.length + array2.length];
    System.arraycopy(array1, 0, array3, 0, array1.length);
    System.arraycopy(array2, 0, array3, array1.length, array2.length);

    return array3;
  }

  /** Prints a byte array to hex representation, as an uppercase string. */
  public static String toHex(byte[] data) {
    data = ByteUtils.nullToEmpty(data);
    StringBuilder builder = new StringBuilder();
    for (byte b: data) {
      builder.append(byteToHex(b));
    }
    return builder.toString();
  }

  public static String byteToHex(byte b) {
    int value = unsigned(b);
    return new StringBuilder(2)
        .append(HEX_DIGITS[value >>> 4])
        .append(HEX_DIGITS[value & 0xf])
        .toString();
  }

  /** Generates base-64 representation of the input byte array. */
  public static String toBase64(byte[] bytes) {
    bytes = ByteUtils.nullToEmpty(bytes);

    return Base64.encodeToString(bytes, 0, bytes.length, Base64.NO_WRAP);
  }

  /**
   * Reads a big-endian int from the start of the array.
   */
  public static int readInt(byte[] data) {
    ByteBuffer buffer = ByteBuffer.wrap(ByteUtils.nullToEmpty(data));
    buffer.order(ByteOrder.BIG_ENDIAN);
    return buffer.getInt();
  }

  /**
   * Reads a signed short in the specified {@link ByteOrder}.
   */
  public static int readShort(byte[] data, ByteOrder order) {
    ByteBuffer buffer = ByteBuffer.wrap(ByteUtils.nullToEmpty(data));
    buffer.order(order);
    return buffer.getShort();
  }

  public static int readShortBigEndian(byte[] data) {
    return readShort(data, ByteOrder.BIG_ENDIAN);
  }

  public static String toUnsignedString(byte b) {
    return String.valueOf(unsigned(b));
  }

  public static byte[] intToBytes(int value) {
    return newLittleEndianBuffer(4)
        .putInt(value)
        .array();
  }

  public static byte[] longToBytes(long value) {
    return newLittleEndianBuffer(8)
        .putLong(value)
        .array();
  }

  private static ByteBuffer newLittleEndianBuffer(int capacity) {
    ByteBuffer allocate = ByteBuffer.allocate(capacity);
    allocate.order(ByteOrder.LITTLE_ENDIAN);
    return allocate;
  }

  private static byte[] nullToEmpty(byte[] array) {
    return array != null ? array : new byte[0];
  }

  private static int unsigned(byte b) {
    return b & 0xff;
  }
}
