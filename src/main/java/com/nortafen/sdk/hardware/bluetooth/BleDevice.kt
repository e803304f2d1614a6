package com.nortafen.sdk.hardware.bluetooth

import io.reactivex.Single

/**
 * The phone's Bluetooth LE hardware, as far as the SDK needs to know it.
 */
interface BleDevice {
    /**
     * Whether the phone can act as a peripheral (advertise), which the lock needs to reach it.
     */
    val supportsPeripheralMode: Single<BluetoothCapability>
}
