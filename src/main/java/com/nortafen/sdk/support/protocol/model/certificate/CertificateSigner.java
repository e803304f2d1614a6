package com.nortafen.sdk.support.protocol.model.certificate;

import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;

import java.util.Arrays;

/**
 * Utility class for 'signing' and 'verifying' certificates.
 */
public class CertificateSigner {
    private CryptoUtils cipher;
    private byte[] key;

    public CertificateSigner(CryptoUtils cipher, byte[] signingKey) {
        this.cipher = cipher;
        this.key = signingKey;
    }

    /**
     * Append 'signature' tag and value to the certificate content
     */
    public boolean sign(Certificate certificate, byte[] challenge) {
        // Without both a challenge and a key nothing is signed and false is returned.
        if(challenge != null && key != null) {
            byte[] encoded = certificate.encode();

            // The signature covers every tag present at this moment, so tags added afterwards are
            // not covered.
            byte[] signature = encrypt(encoded, challenge, key);
            if(signature != null) {
                // Tag 34 is added last, so signing twice would include the earlier signature in
                // the signed bytes.
                certificate.put((byte) 34, signature);

                return true;
            }
        }

        return false;
    }

    /**
     * Read 'signature' tag and value from the certificate content and compare
     * it to a signature computed over a copy of the certificate without the
     * tags 0x22 and 0x21.
     * <p>
     * Returns true if signatures match, otherwise false is returned.
     */
    public boolean verify(Certificate certificate, byte[] challenge) {
        // Missing challenge or key always counts as a failed verification.
        if(challenge != null && key != null) {
            byte[] contentSignature = certificate.get((byte) 34);

            byte[] encoded = certificate.encode();
            // The copy lets the clone drop tags without touching the caller's certificate.
            byte[] copy = new byte[encoded.length];
            System.arraycopy(encoded, 0, copy, 0, encoded.length);

            Certificate clone = new Certificate(copy);
            // Tags 34 and 33 are excluded, matching what sign saw before it appended tag 34.
            clone.remove((byte) 34);
            clone.remove((byte) 33);

            byte[] expectedSignature = encrypt(clone.encode(), challenge, key);

            // A certificate with no tag 34 compares null against the computed value and fails.
            return Arrays.equals(expectedSignature, contentSignature);
        }

        return false;
    }

    private byte[] encrypt(byte[] encoded, byte[] challenge, byte[] key) {
        return cipher.hmacSha256(xor(encoded, challenge), key);
    }

    /**
     * XORs the challenge into the start of a copy of the encoded certificate.
     */
    private byte[] xor(byte[] tlv, byte[] challenge) {
        // The challenge must be no longer than the encoded certificate or the loop throws on index
        // overflow.
        byte[] mutated = Arrays.copyOf(tlv, tlv.length);

        for(int i = 0; i < challenge.length; i++) {
            // With a 3-byte challenge only bytes 0 to 2 change; the rest pass through unchanged.
            mutated[i] ^= challenge[i];
        }

        return mutated;
    }
}
