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
     * Valid once the server has signed it: entry 33 holds the server's signature (left out of what
     * the phone and the lock sign, and stripped before the device certificate goes to a lock). A
     * self-made certificate, or one read from an empty row, is not valid.
     */
    public boolean isValid() {
        // Only the entry's presence is checked; its content is not.
        return get((byte) 33) != null;
    }
}
