package com.nortafen.sdk.hardware.bluetooth

/**
 * Whether the phone's Bluetooth can do a thing: yes, no, or not known (for example while
 * Bluetooth is off).
 */
enum class BluetoothCapability {
    AVAILABLE,
    UNAVAILABLE,
    UNKNOWN;

    /**
     * UNKNOWN counts as no support here; use isBluetoothUnknown to tell it apart.
     */
    fun supportsPeripheral(): Boolean = this == AVAILABLE

    fun isBluetoothUnknown(): Boolean = this == UNKNOWN
}
