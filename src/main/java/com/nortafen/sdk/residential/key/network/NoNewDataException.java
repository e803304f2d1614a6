package com.nortafen.sdk.residential.key.network;

/**
 * The server answered 304: nothing changed since the etag that was sent.
 */
public class NoNewDataException extends Exception {

    /**
     * Checked and without a message; KeyManager catches it to return the cached keys.
     */
    public NoNewDataException() {
        super();
    }
}
