package com.nortafen.sdk.support.protocol.callback.model;

/**
 * A lock information certificate read from a lock, with the id of the lock it came from. The
 * certificate is the Base64 form that is sent to the server.
 */
public class LockInformationCertResult {
    /**
     * Immutable. The lock id and certificate are kept as given, with no check.
     */
    private final String lockId;
    private final String certificate;

    public LockInformationCertResult(String lockId, String certificate) {
        this.lockId = lockId;
        this.certificate = certificate;
    }

    public String getLockId() {
        return lockId;
    }

    public String getCertificate() {
        return certificate;
    }
}
