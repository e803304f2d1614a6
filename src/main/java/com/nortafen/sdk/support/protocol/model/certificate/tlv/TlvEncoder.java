/*
 * Packs a tag-to-value map into one byte array as key byte, two-byte little-endian length and
 * value, in the map's iteration order, the same layout TlvDecoder.decode reads.
 */
package com.nortafen.sdk.support.protocol.model.certificate.tlv;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * LEN, VALUE pairs are tightly packed into provided certificate buffer.
 * <p>
 * byte[] structure: KEY_N, LEN_N, VALUE_N, KEY_N + 1, LEN_N + 1, VALUE_N + 1..
 */
public class TlvEncoder {
    int keySize = 1;
    int lengthSize = 2;

    public byte[] encode(Map<Byte, byte[]> entries) {
        Set<Byte> keys = entries.keySet();
        List<byte[]> buffers = new ArrayList<>();

        int bufferLength = 0;
        for(byte next : keys) {
            byte[] value = entries.get(next);
            if(value == null) {
                // Null values are dropped entirely, so that tag does not appear in the output.
                continue;
            }

            final short length = (short) value.length;

            final byte key = (byte) (next & 0xFF);

            /*

            [KEY...][LEN...][    VALUE    ]

             */
            ByteBuffer buffer = ByteBuffer.allocate(keySize + lengthSize + length);
            buffer.put(key);
            byte[] lengthPrefix = ByteBuffer.allocate(lengthSize)
                                            .order(ByteOrder.LITTLE_ENDIAN)
                                            .putShort(length)
                                            .array();

            buffer.put(lengthPrefix);

            buffer.put(ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN).put(value).array());

            // The running total equals the sum of entry sizes, so the final buffer is allocated
            // exactly. Example: key 0x22 with a 3-byte value yields 22 03 00 v0 v1 v2, six bytes.
            bufferLength += buffer.array().length;
            buffers.add(buffer.array());
        }

        ByteBuffer complete = ByteBuffer.allocate(bufferLength);
        for(byte[] next : buffers) {
            complete.put(next);
        }

        return complete.array();
    }
}
