/*
 * Parses tag-length-value byte arrays into an insertion-ordered map and renders them as readable
 * text. decode walks the input entry by entry, rejecting truncated headers and values that overrun
 * it. dump calls decode, then names each tag and, for four particular tags, the first value byte,
 * using lookups built once in the constructor.
 */
package com.nortafen.sdk.support.protocol.model.certificate.tlv;

import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.protocol.model.certificate.constants.FieldNameLookup;
import com.nortafen.sdk.support.protocol.model.certificate.constants.FlagConstants;
import com.nortafen.sdk.support.protocol.model.certificate.constants.LevelConstants;
import com.nortafen.sdk.support.protocol.model.certificate.constants.TagConstants;
import com.nortafen.sdk.support.protocol.model.certificate.constants.TypeConstants;
import com.nortafen.sdk.support.protocol.pairing.ProtocolConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class TlvDecoder {
    private FieldNameLookup tagNames;
    private FieldNameLookup levelNames;
    private FieldNameLookup errorNames;
    private FieldNameLookup flagNames;
    private FieldNameLookup typeNames;

    public TlvDecoder() {
        // Each lookup is tied to one constants class here; dump picks the lookup by tag key, not
        // by these field names.
        tagNames = new FieldNameLookup(TagConstants.class);
        levelNames = new FieldNameLookup(TypeConstants.class);
        errorNames = new FieldNameLookup(ProtocolConstants.class);
        flagNames = new FieldNameLookup(LevelConstants.class);
        typeNames = new FieldNameLookup(FlagConstants.class);
    }

    public Map<Byte, byte[]> decode(byte[] contents) {
        Map<Byte, byte[]> values = new LinkedHashMap<>();

        int cursor = 0;
        int length = contents.length;

        // Each entry is one key byte, a two-byte little-endian size and that many value bytes;
        // empty input returns an empty map. Example: 11 02 00 AA BB gives key 0x11 with value {AA,
        // BB} and leaves the cursor at 5.
        while(cursor < length) {
            if(length - cursor < 3) {
                throw new IllegalArgumentException("Truncated TLV header at offset " + cursor);
            }

            int index = cursor + 1;
            byte[] keyBuffer = Arrays.copyOfRange(contents, cursor, index);
            cursor = index;

            index = cursor + 2;
            byte[] valueSizeBuffer = Arrays.copyOfRange(contents, cursor, index);
            cursor = index;

            byte key = keyBuffer[0];
            // Masking reads the size as unsigned, so FF FF means 65535 rather than -1.
            int valueSize = ByteBuffer.wrap(valueSizeBuffer).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            if(valueSize > length - cursor) {
                throw new IllegalArgumentException("TLV value length " + valueSize + " exceeds remaining data at offset " + cursor);
            }

            index = cursor + valueSize;
            byte[] value = Arrays.copyOfRange(contents, cursor, index);
            cursor = index;

            // A repeated key replaces the earlier value but keeps its first position in the map.
            values.put(key, value);
        }

        return values;
    }

    public String dump(byte[] contents) {
        Map<Byte, byte[]> values = decode(contents);

        StringBuilder readable = new StringBuilder();
        for(Byte key : values.keySet()) {
            readable.append("\t");
            readable.append(tagNames.nameOf(key));
            readable.append(": ");

            byte[] value = values.get(key);
            // An empty value leaves only the name and colon; the line separator is added only
            // after non-empty values.
            if(value.length == 0) {
                continue;
            }

            byte first = value[0];
            // Only the first value byte is named for these four keys; every other key prints its
            // whole value as hex.
            readable.append(
                key == (byte) -67? levelNames.nameOf(first)

                    : key == (byte) -80? errorNames.nameOf(first)

                    : key == (byte) -75? flagNames.nameOf(first)

                    : key == (byte) 17? typeNames.nameOf(first) : ByteUtils.toHex(value)
            );

            readable.append(System.lineSeparator());
        }

        return readable.toString();
    }

}
