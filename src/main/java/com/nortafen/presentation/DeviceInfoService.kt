/*
 * Source of the device info that the compatibility check evaluates, delivered as a Single.
 */
package com.nortafen.presentation

import io.reactivex.Single

interface DeviceInfoService {
    fun getDeviceInfoSingle(): Single<DeviceInfoResult>
}
