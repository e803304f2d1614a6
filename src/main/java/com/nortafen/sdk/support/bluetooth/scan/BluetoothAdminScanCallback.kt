/*
 * Connects only to devices whose signal is stronger than -55 dBm, e.g. -50 passes while -55 or -60
 * does not.
 */
package com.nortafen.sdk.support.bluetooth.scan

import android.bluetooth.le.ScanResult
import com.nortafen.sdk.support.bluetooth.gatt.GattServer

class BluetoothAdminScanCallback(gattServer: GattServer) : BluetoothActionScanCallback(gattServer) {
    override fun connectionPreconditions(scanResult: ScanResult): List<Boolean> {
        return listOf(scanResult.rssi > -55)
    }
}
