/*
 * Runs the compatibility check when present() is called. It fetches device info, builds
 * DeviceCapabilities with the injected BleDevice, and routes the resulting ConnectionState to a
 * dialog or a screen. stop() disposes the subscription held in disposable.
 */
package com.nortafen.presentation

import com.nortafen.sdk.hardware.bluetooth.BleDevice
import io.reactivex.disposables.Disposable

class DeviceCompatibilityPresenter(
    private val deviceInfoService: DeviceInfoService,
    private val bleDevice: BleDevice,
    private val router: DeviceCompatibilityRouter
) : CompatibilityPresenter {
    private var disposable: Disposable? = null

    override fun present() {
        disposable = deviceInfoService.getDeviceInfoSingle()
            .map { deviceInfoResult: DeviceInfoResult ->
                DeviceCapabilities(deviceInfoResult, bleDevice)
            }
            .flatMap { deviceCapabilities: DeviceCapabilities ->
                deviceCapabilities.determine()
            }.subscribe { capability: ConnectionState ->
                when (capability) {
                    // Server and Bluetooth problems show dialogs, while PARTIAL and COMPLETE
                    // navigate through routes that subclasses define.
                    ConnectionState.UNKNOWN_SERVER -> router.showUnableToDetectDialog()
                    ConnectionState.UNKNOWN_BLUETOOTH -> router.showEnableBluetoothDialog()
                    ConnectionState.PARTIAL -> router.toDeviceCompatibilityView()
                    ConnectionState.COMPLETE -> router.toMainView()
                }
            }
    }

    /**
     * Does nothing if present() has not run yet, because disposable starts as null.
     */
    override fun stop() {
        disposable?.dispose()
    }
}
