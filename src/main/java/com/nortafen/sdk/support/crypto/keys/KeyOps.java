package com.nortafen.sdk.support.crypto.keys;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;

/**
 * Curve25519 key operations on raw 32 byte keys: private keys are clamped scalars, public keys
 * are little endian u-coordinates, and encrypt is the key agreement of a private and a public key.
 */
public final class KeyOps {

    private static final int KEY_LENGTH = 32;

    /**
     * The Curve25519 base point u = 9 in little endian, so only the first byte is set.
     */
    private static final byte[] BASE_POINT = new byte[KEY_LENGTH];

    static {
        BASE_POINT[0] = 9;
    }

    private KeyOps() {
    }

    /**
     * Clamps 32 random bytes into a private key.
     */
    public static byte[] createPrivateKey(byte[] rawKey) {
        // Shorter input is padded with zeros and longer input is cut to 32 bytes. The caller's
        // array is left unchanged.
        byte[] key = Arrays.copyOf(rawKey, KEY_LENGTH);
        // Clears the low three bits and the top bit, then sets bit 254. For example, a first byte
        // 0xFF becomes 0xF8 and a last byte 0xFF becomes 0x7F.
        key[0] &= (byte) 248;
        key[31] &= (byte) 127;
        key[31] |= (byte) 64;
        return key;
    }

    public static byte[] derivePublicKey(byte[] privateKey) throws GeneralSecurityException {
        // The public key is the agreement of the private key with the base point.
        return encrypt(privateKey, BASE_POINT);
    }

    /**
     * The shared secret of the private key and the other side's public key.
     */
    public static byte[] encrypt(byte[] privateKey, byte[] publicKey) throws InvalidKeyException {
        try {
            KeyFactory factory = KeyFactory.getInstance("XDH");
            PrivateKey priv = factory.generatePrivate(
                    new XECPrivateKeySpec(NamedParameterSpec.X25519, privateKey));
            PublicKey pub = factory.generatePublic(
                    new XECPublicKeySpec(NamedParameterSpec.X25519, toU(publicKey)));
            KeyAgreement agreement = KeyAgreement.getInstance("XDH");
            agreement.init(priv);
            agreement.doPhase(pub, true);
            return agreement.generateSecret();
        } catch (InvalidKeyException e) {
            // Any other failure is wrapped, so callers catch only InvalidKeyException.
            throw e;
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new InvalidKeyException(e);
        }
    }

    /**
     * The JDK takes u as a BigInteger. The key bytes are little endian, so they are reversed and
     * then read as unsigned.
     */
    private static BigInteger toU(byte[] littleEndian) {
        byte[] bigEndian = new byte[littleEndian.length];
        for (int i = 0; i < littleEndian.length; i++) {
            bigEndian[i] = littleEndian[littleEndian.length - 1 - i];
        }
        return new BigInteger(1, bigEndian);
    }
}
