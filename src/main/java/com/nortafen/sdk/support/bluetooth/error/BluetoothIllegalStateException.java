package com.nortafen.sdk.support.bluetooth.error;

/**
 * Thrown when Bluetooth is used in a state that does not allow it: the adapter is off, or the
 * GATT server or worker is not open yet.
 */
public class BluetoothIllegalStateException extends IllegalStateException {

    /**
     * Extends IllegalStateException, so catches of that type also catch this.
     */
    public BluetoothIllegalStateException() {
        super("Bluetooth is not in a state that allows this operation");
    }
}
