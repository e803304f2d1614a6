/*
 * Certificate view that reads single-byte fields out of its TLV tags and prints the encoded form
 * as hex.
 */
package com.nortafen.sdk.support.protocol.model.certificate;

import com.nortafen.sdk.support.codec.ByteUtils;

public class Certificate extends TlvCertificate {

    public Certificate() {
        this(null);
    }

    public Certificate(byte[] contents) {
        super(contents);
    }

    public int getFlags() {
        byte[] flagByte = get((byte) 17);
        if(flagByte == null) {
            return 0;
        }

        // The byte widens with its sign, so a stored 0xF0 returns -16; a missing tag returns 0.
        return flagByte[0];
    }

    public byte getStatus() {
        byte[] status = get((byte) -67);
        if(status == null) {
            return 0;
        }

        return status[0];
    }

    @Override
    public String toString() {
        return ByteUtils.toHex(encode());
    }

}
