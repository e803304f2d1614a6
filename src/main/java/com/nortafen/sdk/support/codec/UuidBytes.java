package com.nortafen.sdk.support.codec;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Converts between a UUID and its 16 bytes, most significant bits first.
 */
public final class UuidBytes {

  private UuidBytes() {
  }

  public static byte[] toBytes(UUID uuid) {
    // Big-endian, as ByteBuffer writes by default, so the most significant byte comes first.
    return ByteBuffer.allocate(16)
        .putLong(uuid.getMostSignificantBits())
        .putLong(uuid.getLeastSignificantBits())
        .array();
  }

  public static UUID toUuid(byte[] bytes) {
    // Reads only the first 16 bytes. Fewer bytes throw BufferUnderflowException, and any extra
    // bytes are ignored.
    ByteBuffer buffer = ByteBuffer.wrap(bytes);
    return new UUID(buffer.getLong(), buffer.getLong());
  }
}
