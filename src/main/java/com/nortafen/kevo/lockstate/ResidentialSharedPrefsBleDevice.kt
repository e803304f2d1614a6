/*
 * Reads a stored int code for peripheral-mode support and asks the Bluetooth manager only when the
 * code is missing or -1, then saves the answer under the same key.
 */
package com.nortafen.kevo.lockstate

import android.content.Context
import com.nortafen.sdk.hardware.bluetooth.BleDevice
import com.nortafen.sdk.hardware.bluetooth.BluetoothCapability
import com.nortafen.sdk.hardware.bluetooth.BluetoothManagerBleDevice
import io.reactivex.Single

/**
 * [BleDevice] that keeps the peripheral-mode capability in shared preferences. When nothing
 * is stored yet, the capability is taken from [BluetoothManagerBleDevice] and then stored.
 */
class ResidentialSharedPrefsBleDevice(
    private val context: Context,
    private val bleManagerBleDevice: BluetoothManagerBleDevice
) : BleDevice {

    /**
     * Nothing is kept in memory, so every subscription reads the preferences again.
     */
    override val supportsPeripheralMode: Single<BluetoothCapability>
        get() = Single.create<BluetoothCapability> { emitter ->
            val prefs = context.getSharedPreferences(
                "com.nortafen.residential.KEVO_DEVICE_PREFERENCES", Context.MODE_PRIVATE
            )
            val bluetoothCapability = when (prefs.getInt("com.nortafen.residential.CAN_ADVERTISE_KEY", -1)) {
                0 -> BluetoothCapability.UNAVAILABLE
                1 -> BluetoothCapability.AVAILABLE
                else -> {
                    // Blocks the subscribing thread until the manager's Single emits.
                    val underlyingStatus = bleManagerBleDevice.supportsPeripheralMode.blockingGet()
                    val status = when (underlyingStatus) {
                        // UNKNOWN is saved as -1, the same as having no entry, so it is queried
                        // again on the next subscription.
                        BluetoothCapability.UNKNOWN -> -1
                        BluetoothCapability.AVAILABLE -> 1
                        BluetoothCapability.UNAVAILABLE -> 0
                    }
                    // apply updates the preferences in memory at once but writes to disk in the
                    // background, so the value may not be on disk yet when the result is emitted.
                    prefs.edit().putInt("com.nortafen.residential.CAN_ADVERTISE_KEY", status).apply()
                    underlyingStatus
                }
            }
            emitter.onSuccess(bluetoothCapability)
        }
}
