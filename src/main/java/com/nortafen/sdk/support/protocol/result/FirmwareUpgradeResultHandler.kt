package com.nortafen.sdk.support.protocol.result

import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.StatusCallback
import com.nortafen.sdk.support.protocol.callback.UniKeyProtocolCallbackManager
import com.nortafen.sdk.support.protocol.callback.model.DeviceInfoResult
import com.nortafen.sdk.support.protocol.delegate.DataDelegate
import com.nortafen.sdk.support.protocol.model.ConnectionInfo
import com.nortafen.sdk.support.protocol.model.FirmwareUpgrade
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate

class FirmwareUpgradeResultHandler(
    private val callbackManager: UniKeyProtocolCallbackManager,
    private val dataDelegate: DataDelegate,
    private val connectionInfo: ConnectionInfo,
    private val firmwareUpgrade: FirmwareUpgrade?
) : AbstractResultHandler() {

    override fun handleResult(resultCertificate: LockInformationCertificate) {
        Logger.debug("handling result")
        // With no firmware upgrade in progress, nothing is dispatched and the result only moves
        // down the chain.
        firmwareUpgrade?.apply {
            val result = DeviceInfoResult(
                connectionInfo.clientId.toString(),
                dataDelegate.getUserId(),
                dataDelegate.getDeviceName(connectionInfo.clientId)
            )

            callbackManager.dispatch(StatusCallback::class.java, result)
        }

        successor.handleResult(resultCertificate)
    }
}
