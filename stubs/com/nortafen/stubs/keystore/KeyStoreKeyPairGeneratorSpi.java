/*
 * Part of the "AndroidKeyStore" provider stand-in (see AndroidKeyStoreProvider): RSA key pairs
 * for the key store. Initialized with Android's KeyPairGeneratorSpec, it generates the pair with
 * the JDK's RSA generator and stores it under the spec's alias with a self-signed certificate for
 * the spec's subject, serial number and validity.
 */
package com.nortafen.stubs.keystore;

import android.security.KeyPairGeneratorSpec;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;

public final class KeyStoreKeyPairGeneratorSpi extends KeyPairGeneratorSpi {

    private KeyPairGeneratorSpec spec;
    private SecureRandom random;

    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new IllegalArgumentException("A KeyPairGeneratorSpec naming the alias is required");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        // Android's generator also takes a KeyGenParameterSpec; only KeyPairGeneratorSpec is
        // accepted here.
        if (!(params instanceof KeyPairGeneratorSpec)) {
            throw new InvalidAlgorithmParameterException("Expected a KeyPairGeneratorSpec");
        }
        this.spec = (KeyPairGeneratorSpec) params;
        this.random = random;
    }

    @Override
    public KeyPair generateKeyPair() {
        if (spec == null) {
            throw new IllegalStateException("Not initialized");
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
            int keySize = spec.getKeySize() > 0 ? spec.getKeySize() : 2048;
            if (random != null) {
                generator.initialize(keySize, random);
            } else {
                generator.initialize(keySize);
            }
            KeyPair pair = generator.generateKeyPair();
            X509Certificate certificate = SelfSignedCertificate.create(pair, spec.getSubjectDN(),
                    spec.getSerialNumber(), spec.getStartDate(), spec.getEndDate());
            InMemoryKeyStoreSpi.store(spec.getKeystoreAlias(), pair.getPrivate(), certificate);
            return pair;
        } catch (GeneralSecurityException e) {
            throw new ProviderException("Key pair generation failed", e);
        }
    }
}
