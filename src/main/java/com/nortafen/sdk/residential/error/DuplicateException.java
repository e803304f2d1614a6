package com.nortafen.sdk.residential.error;

/**
 * The server already holds what the request would create (HTTP 409 or sub-status 140).
 */
public class DuplicateException extends Exception {

    /**
     * Carries no message or cause; callers tell the case apart by type.
     */
    public DuplicateException() {
        super();
    }
}
