package com.nortafen.sdk.support.protocol.model.certificate;

import com.nortafen.sdk.support.protocol.model.certificate.tlv.TlvDecoder;
import com.nortafen.sdk.support.protocol.model.certificate.tlv.TlvEncoder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Certificate: sequence of tag values.
 * <p>
 * Each tag value is one tag byte, a 2 byte little endian size and a value of that size.
 */
public abstract class TlvCertificate {
    /**
     * Insertion order is kept so encode() writes tags in the order they were added or decoded.
     */
    private Map<Byte, byte[]> tags = new LinkedHashMap<>();
    private TlvEncoder encoder = new TlvEncoder();

    TlvDecoder codec = new TlvDecoder();

    /**
     * A null contents yields an empty certificate; non-null contents must be well-formed or decode
     * throws.
     */
    TlvCertificate(byte[] contents) {
        if(contents != null) {
            this.tags = codec.decode(contents);
        }
    }

    /**
     * Empty values are dropped and return null, so a tag can never be stored with zero length
     * through this method.
     */
    public byte[] put(byte type, byte[] value) {
        return value.length != 0 ? tags.put(type, value) : null;
    }

    public byte[] putSingle(byte type, byte value) {
        return tags.put(type, new byte[] {
                value
        });
    }

    public byte[] get(byte type) {
        return tags.get(type);
    }

    public byte[] remove(byte type) {
        return tags.remove(type);
    }

    public byte[] encode() {
        return encoder.encode(tags);
    }

}
