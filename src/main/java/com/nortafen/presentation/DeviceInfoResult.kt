package com.nortafen.presentation

import com.nortafen.support.apiandroidclient.model.DeviceInfo

/**
 * The server's compatibility entry for this phone (null when none is stored) and whether the
 * server answered the compatibility request.
 */
class DeviceInfoResult(private val info: DeviceInfo?, private val serverResponding: Boolean) {

    fun info(): DeviceInfo? = info

    /**
     * When false, info() holds only what an earlier check stored, if anything.
     */
    fun isServerResponding(): Boolean = serverResponding
}
