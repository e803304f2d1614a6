package com.nortafen.sdk.support.bluetooth.model

import com.nortafen.sdk.hardware.bluetooth.BluetoothCapability

/**
 * A phone feature the compatibility checklist shows, with whether it is available.
 */
interface Feature {
    /**
     * Availability is a BluetoothCapability value rather than a plain flag.
     */
    fun getAvailability(): BluetoothCapability
}
