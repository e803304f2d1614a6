package com.nortafen.sdk.residential.error;

/**
 * The server could not be reached; the cause is the I/O failure.
 */
public class NetworkUnavailableException extends Exception {

    /**
     * The I/O failure is kept as the cause, reachable through getCause().
     */
    public NetworkUnavailableException(Throwable cause) {
        super(cause);
    }
}
