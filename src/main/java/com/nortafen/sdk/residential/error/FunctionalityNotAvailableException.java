package com.nortafen.sdk.residential.error;

/**
 * The phone lacks a feature the operation needs (for example Bluetooth LE advertising).
 */
public class FunctionalityNotAvailableException extends Exception {

    /**
     * Carries no message or cause; callers tell the case apart by type.
     */
    public FunctionalityNotAvailableException() {
        super();
    }
}
