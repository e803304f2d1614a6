/*
 * Looks up the system Bluetooth adapter and reports whether its radio is on.
 */
package com.nortafen.sdk.support.bluetooth.helpers

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

internal fun getBluetoothAdapter(context: Context): BluetoothAdapter? {
    val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    return bluetoothManager.adapter
}

/**
 * Reads false when the device has no Bluetooth adapter.
 */
fun isBluetoothEnabled(context: Context) = getBluetoothAdapter(context)?.isEnabled ?: false
