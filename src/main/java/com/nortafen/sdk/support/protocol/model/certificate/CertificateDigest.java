package com.nortafen.sdk.support.protocol.model.certificate;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * SHA-256 digest of a key or certificate, cut to the length asked for.
 */
public class CertificateDigest {

    private final byte[] data;

    public CertificateDigest(byte[] data) {
        this.data = data;
    }

    public byte[] digest(byte length) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
            // Cuts the 32-byte hash to the given length, or pads it with zeros when the length is
            // longer. For example, 8 keeps the first 8 bytes; a negative length throws.
            return Arrays.copyOf(hash, length);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
