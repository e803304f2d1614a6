/*
 * Connects to a device only when DeviceStateTracker reports its parsed advertisement value as
 * changed; the tracker also receives the GattServer's connection callbacks when a server is given.
 */
package com.nortafen.sdk.support.bluetooth.scan

import android.bluetooth.le.ScanResult
import com.nortafen.sdk.support.bluetooth.gatt.GattServer
import com.nortafen.sdk.support.logging.Logger

class BluetoothIdleScanCallback(gattServer: GattServer?) : BaseBluetoothScanCallback(gattServer) {
    private val statusHandler = DeviceStateTracker()

    init {
        gattServer?.registerConnectionCallbacks(statusHandler)
    }

    override fun connectionPreconditions(scanResult: ScanResult): List<Boolean> {
        // Reached only from shouldConnect, which has already rejected results whose scanRecord is
        // null.
        val parsed = AdvertisementParser.parse(scanResult.scanRecord)
        val device = scanResult.device

        Logger.log("Received Result: ${device.address} ${parsed.uuid}")

        // Check if the data has changed.
        statusHandler.setState(device, parsed.value)
        // The query follows setState for the same device, so it reflects the value just parsed.
        return when (statusHandler.hasChanged(device)) {
            true -> {
                Logger.log("New Data Available")
                listOf(true)
            }
            false -> listOf(false)
        }
    }
}
