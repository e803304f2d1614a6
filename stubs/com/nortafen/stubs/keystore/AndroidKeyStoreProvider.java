/*
 * Stand-in for Android's "AndroidKeyStore" security provider, which Robolectric does not have.
 * It offers what sdk/support/crypto/SecurityUtils uses: a KeyStore of that name and an RSA
 * KeyPairGenerator initialized with a KeyPairGeneratorSpec. Generated pairs are made by the JDK's
 * own RSA generator and kept in memory for the life of the process, each private key beside a
 * self-signed X.509 certificate of its public key (see SelfSignedCertificate).
 *
 * install() registers it; call it where runs and tests start. Where the platform already has an
 * "AndroidKeyStore" provider (a phone), install() leaves it alone.
 */
package com.nortafen.stubs.keystore;

import java.security.Provider;
import java.security.Security;

public final class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for Android's key store");
        put("KeyStore." + NAME, InMemoryKeyStoreSpi.class.getName());
        put("KeyPairGenerator.RSA", KeyStoreKeyPairGeneratorSpi.class.getName());
    }

    /**
     * Registers the provider unless one of that name is already there. A stand-in left by
     * another class loader (an earlier Robolectric sandbox) is replaced, as its classes can't
     * read this loader's KeyPairGeneratorSpec.
     */
    public static synchronized void install() {
        Provider existing = Security.getProvider(NAME);
        if (existing != null && existing.getClass() != AndroidKeyStoreProvider.class
                && existing.getClass().getName().equals(AndroidKeyStoreProvider.class.getName())) {
            Security.removeProvider(NAME);
            existing = null;
        }
        if (existing == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }
}
