package com.nortafen.sdk.support.crypto;

import java.util.UUID;

/**
 * This device's identity towards the server and the locks: its id, its public certificate (first
 * self-made, later the one the server signed), its private key and its private signing key, the
 * last three in Base64.
 */
public final class DeviceCredentials {

    /**
     * All fields are final. A new certificate comes only through withDeviceCertificate, which
     * builds a new object.
     */
    private final UUID uuid;
    private final String signedPublicCertificate;
    private final String privateKey;
    private final String privateSigningKey;

    public DeviceCredentials(UUID uuid, String signedPublicCertificate, String privateKey,
                             String privateSigningKey) {
        this.uuid = uuid;
        this.signedPublicCertificate = signedPublicCertificate;
        this.privateKey = privateKey;
        this.privateSigningKey = privateSigningKey;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getSignedPublicCertificate() {
        return signedPublicCertificate;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPrivateSigningKey() {
        return privateSigningKey;
    }

    /**
     * A copy that carries the certificate the server issued in place of this one.
     */
    public DeviceCredentials withDeviceCertificate(String deviceCertificate) {
        // The id and both private keys carry over unchanged; only the certificate is replaced.
        return new DeviceCredentials(uuid, deviceCertificate, privateKey, privateSigningKey);
    }
}
