/*
 * Receives scan results, filters them, and asks the optional GattServer to connect to each passing
 * result's device; subclasses supply the filter checks.
 */
package com.nortafen.sdk.support.bluetooth.scan

import android.bluetooth.le.ScanResult
import com.nortafen.sdk.support.bluetooth.error.BluetoothIllegalStateException
import com.nortafen.sdk.support.bluetooth.gatt.GattServer
import com.nortafen.sdk.support.logging.Logger

abstract class BaseBluetoothScanCallback(private val gattServer: GattServer?) : ScanResultListener {
    override fun onResult(result: ScanResult) {
        if (!shouldConnect(result)) return

        try {
            // A null gattServer only logs the message; a thrown BluetoothIllegalStateException is
            // logged, not rethrown.
            gattServer?.connect(result.device) ?: Logger.log("Gatt Servers is Null")
        } catch (e: BluetoothIllegalStateException) {
            Logger.log(e.toString())
        }
    }

    /**
     * Results without a scan record are rejected; an empty preconditions list passes, since all()
     * on no elements is true.
     */
    open fun shouldConnect(scanResult: ScanResult): Boolean = when (scanResult.scanRecord) {
        null -> false
        else -> connectionPreconditions(scanResult).all { it }
    }

    abstract fun connectionPreconditions(scanResult: ScanResult): List<Boolean>
}
