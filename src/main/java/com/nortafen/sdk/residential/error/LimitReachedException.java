package com.nortafen.sdk.residential.error;

/**
 * The server refused the request because an account limit was reached.
 */
public class LimitReachedException extends Exception {

    /**
     * Carries no message or cause; callers tell the case apart by type.
     */
    public LimitReachedException() {
        super();
    }
}
