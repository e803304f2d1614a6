/*
 * Reports whether this device can act as a BLE peripheral by checking for an LE advertiser, and
 * wraps the answer in an already-completed Single.
 */
package com.nortafen.sdk.hardware.bluetooth

import android.content.Context
import com.nortafen.sdk.support.bluetooth.helpers.getBluetoothAdapter
import com.nortafen.sdk.support.bluetooth.helpers.isBluetoothEnabled
import io.reactivex.Single

class BluetoothManagerBleDevice(private val context: Context) : BleDevice {
    /**
     * This is re-evaluated on every access, so it reflects the adapter's current state.
     */
    override val supportsPeripheralMode: Single<BluetoothCapability>
        get() {
            val result = when {
                // Android gives no LE advertiser while Bluetooth is off, so the answer is UNKNOWN
                // here rather than UNAVAILABLE.
                !isBluetoothEnabled(context) -> BluetoothCapability.UNKNOWN
                getBluetoothAdapter(context)?.bluetoothLeAdvertiser != null -> BluetoothCapability.AVAILABLE
                else -> BluetoothCapability.UNAVAILABLE
            }
            return Single.just(result)
        }
}
