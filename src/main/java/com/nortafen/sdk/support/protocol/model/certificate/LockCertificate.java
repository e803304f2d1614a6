package com.nortafen.sdk.support.protocol.model.certificate;

/**
 * The identity certificate the server issued for this device and one lock, as it is stored and
 * handed to the lock.
 */
public class LockCertificate extends Certificate {

    public LockCertificate(byte[] contents) {
        super(contents);
    }

    /**
     * A certificate read from an empty row holds no entries and is not valid.
     */
    public boolean isValid() {
        return encode().length > 0;
    }
}
