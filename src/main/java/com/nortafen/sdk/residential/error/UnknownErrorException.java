package com.nortafen.sdk.residential.error;

/**
 * The server or the hardware failed in a way the SDK does not map to a more specific error.
 */
public class UnknownErrorException extends Exception {

    /**
     * Without a message, getMessage() returns null; KeyManager only uses this form.
     */
    public UnknownErrorException() {
        super();
    }

    public UnknownErrorException(String message) {
        super(message);
    }
}
