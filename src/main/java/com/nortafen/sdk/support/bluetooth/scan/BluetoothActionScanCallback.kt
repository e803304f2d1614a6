/*
 * Adds no connection checks, so any scanned result with a scan record leads to a connection
 * attempt.
 */
package com.nortafen.sdk.support.bluetooth.scan

import android.bluetooth.le.ScanResult
import com.nortafen.sdk.support.bluetooth.gatt.GattServer

open class BluetoothActionScanCallback(gattServers: GattServer?) : BaseBluetoothScanCallback(gattServers) {
    override fun connectionPreconditions(scanResult: ScanResult): List<Boolean> = emptyList()
}
