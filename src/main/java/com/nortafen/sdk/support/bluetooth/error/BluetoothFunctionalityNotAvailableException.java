package com.nortafen.sdk.support.bluetooth.error;

/**
 * Thrown when the device lacks a Bluetooth LE function the SDK needs (advertising or scanning).
 */
public class BluetoothFunctionalityNotAvailableException extends RuntimeException {

    /**
     * Fixed message; unchecked, so it needs no throws clause.
     */
    public BluetoothFunctionalityNotAvailableException() {
        super("Bluetooth functionality not available");
    }
}
