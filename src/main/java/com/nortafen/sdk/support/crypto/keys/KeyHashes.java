package com.nortafen.sdk.support.crypto.keys;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * SHA-256 based derivations of this device's keys.
 */
public final class KeyHashes {

    private KeyHashes() {
    }

    /**
     * The signing key that goes with a private key: the SHA-256 hash of it.
     */
    public static byte[] deriveSecretKey(byte[] privateKey) throws GeneralSecurityException {
        return hash(privateKey);
    }

    public static byte[] hash(byte[] data) throws GeneralSecurityException {
        // A new digest instance is made per call, so calls share no state. The result is always 32
        // bytes.
        return MessageDigest.getInstance("SHA-256").digest(data);
    }
}
