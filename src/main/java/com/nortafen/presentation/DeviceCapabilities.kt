/*
 * Decides how fully this device can connect by combining a device-info result with the Bluetooth
 * peripheral-mode check. It emits one ConnectionState.
 */
package com.nortafen.presentation

import com.nortafen.sdk.hardware.bluetooth.BleDevice
import com.nortafen.support.apiandroidclient.model.DeviceInfo
import io.reactivex.Single

class DeviceCapabilities(private val deviceInfo: DeviceInfoResult, private val bleDevice: BleDevice) {
   fun determine(): Single<ConnectionState> {
       return bleDevice.supportsPeripheralMode
               .map { capability ->
                   val info: DeviceInfo? = deviceInfo.info()
                   // Branch order matters: full support gives COMPLETE even if the server is not
                   // responding. For example, null info with a responding server and known
                   // Bluetooth state gives PARTIAL.
                   when {
                       info != null && !info.hasUserVisibleLimitations() && capability.supportsPeripheral() ->
                           ConnectionState.COMPLETE
                       !deviceInfo.isServerResponding() ->
                           ConnectionState.UNKNOWN_SERVER
                       capability.isBluetoothUnknown() ->
                           ConnectionState.UNKNOWN_BLUETOOTH
                       else ->
                           ConnectionState.PARTIAL
                   }
               }
   }
}
