package com.nortafen.sdk.support.bluetooth.error;

/**
 * Thrown when the Bluetooth stack fails internally, for example when the GATT server cannot be
 * opened or its services cannot be registered.
 */
public class BluetoothInternalErrorException extends RuntimeException {

    /**
     * Fixed message with no cause attached.
     */
    public BluetoothInternalErrorException() {
        super("Bluetooth internal error");
    }
}
