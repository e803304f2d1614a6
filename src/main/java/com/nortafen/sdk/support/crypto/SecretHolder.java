package com.nortafen.sdk.support.crypto;

import android.util.Base64;

import com.nortafen.sdk.residential.key.Permission2;
import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.model.certificate.Certificate;

import java.util.UUID;

/**
 * Container for the session secret and all the ways to construct it.
 */
public final class SecretHolder {

    private final byte[] secret;

    /**
     * True if the secret was created, false if is was loaded.
     */
    private final boolean created;

    private SecretHolder(byte[] secret, boolean created) {
        this.created = created;
        this.secret = secret;
    }

    public byte[] getSecret() {
        return secret;
    }

    /**
     * @return True, if the secret was created, false if the secret was loaded.
     */
    public boolean isCreated() {
        return created;
    }

    private static byte[] extractSecret(byte[] response) {
        // The secret value is carried under tag 53 of the certificate.
        return new Certificate(response).get((byte) 53);
    }

    public static class SecretBuilder {

        private final KeyStore2 client;
        private final CryptoUtils cryptoUtils;
        private final SdkDataStore secretStore;

        private byte[] encryptedSecret;
        private UUID uuid;
        private Credentials2 credentials;

        public SecretBuilder(KeyStore2 client, CryptoUtils cryptoUtils, SdkDataStore secretStore) {
            this.client = client;
            this.cryptoUtils = cryptoUtils;
            this.secretStore = secretStore;
        }

        /**
         * Set the encrypted secret. When set, the secret is decrypted from it
         * instead of being loaded or computed.
         */
        public SecretBuilder setEncryptedSecret(byte[] encryptedSecret) {
            this.encryptedSecret = encryptedSecret;
            return this;
        }

        /**
         * Set the credentials used to decrypt the encrypted secret.
         */
        public SecretBuilder setCredentials(Credentials2 credentials) {
            this.credentials = credentials;
            return this;
        }

        /**
         * Set the uuid of the lock we're interacting with.
         */
        public SecretBuilder setUuid(UUID uuid) {
            this.uuid = uuid;
            return this;
        }

        public SecretHolder build() {
            // An encrypted secret overrides uuid lookup entirely; credentials must then be set, or
            // decryptSecret throws.
            if (encryptedSecret != null) {
                return new SecretHolder(decryptSecret(encryptedSecret, credentials), true);
            }

            // A stored secret is reused and marked not created; otherwise a new one is computed
            // and marked created.
            byte[] precomputedSecret = loadPrecomputedSecret(uuid);
            if (precomputedSecret == null) {
                // Create a new secret.
                return new SecretHolder(computeSecret(uuid), true);
            }
            return new SecretHolder(precomputedSecret, false);

        }

        private byte[] loadPrecomputedSecret(UUID uuid) {
            // Without a store no precomputed secret can exist, but computeSecret still
            // dereferences secretStore and would fail.
            if (secretStore != null) {
                String base64Secret = secretStore.getPrecomputedSecret(uuid).blockingGet();
                if (base64Secret != null) {
                    Logger.info("Precomputed Secret Bytes are available");
                    return Base64.decode(base64Secret, Base64.DEFAULT);
                }
            }
            return null;
        }

        /**
         * Create the bytes of the secret.
         */
        private byte[] computeSecret(UUID uuid) {
            Logger.info("Creating KeyPresent secret bytes");
            Permission2 permission = loadKey(uuid);
            if (permission == null) {
                return null;
            }

            // The permission key data is decrypted with the combination of the server's public key
            // and this device's private key.
            byte[] ph = Base64.decode(permission.getMobileSecret(), Base64.DEFAULT);
            byte[] cert = Base64.decode(secretStore.getSessionAuthentication().blockingGet().certificate().getPrivateKey(), Base64.DEFAULT);
            // Asks the lock client for a fresh nonce and reads its tag 53 value.
            byte[] nonce = extractSecret(client.getNonce());

            byte[] combinedSecrets = cryptoUtils.combine(nonce, cert);

            return cryptoUtils.xorBytes(ph, combinedSecrets);
        }

        private Permission2 loadKey(UUID uuid) {
            return secretStore.getPermissionForHardwareUUIDMaybe(uuid).blockingGet();
        }

        private byte[] decryptSecret(byte[] encryptedSecret, Credentials2 credentials) {
            byte[] encSecret = extractSecret(encryptedSecret);
            byte[] priv = client.getPrivateKey();
            byte[] combinedSecrets = cryptoUtils.combine(encSecret, priv);
            // The HMAC key is the 64 byte private key followed by the public key, order mattering
            // for the result.
            byte[] key = ByteUtils.concat(credentials.getPrivateKey(), credentials.getPublicKey());
            return cryptoUtils.hmacSha256(key, combinedSecrets);
        }
    }

    public static final class Credentials2 {

        private byte[] privateKey;
        private byte[] publicKey;

        public Credentials2(byte[] publicKey, byte[] privateKey) {
            // Both keys must be exactly 32 bytes; null arrays throw a NullPointerException here.
            Checks.checkCondition(publicKey.length == 32 && privateKey.length == 32);
            this.publicKey = publicKey;
            this.privateKey = privateKey;
        }

        public byte[] getPublicKey() {
            return publicKey;
        }

        public byte[] getPrivateKey() {
            return privateKey;
        }
    }
}
