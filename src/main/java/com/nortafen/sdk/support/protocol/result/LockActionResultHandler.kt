package com.nortafen.sdk.support.protocol.result

import com.nortafen.sdk.residential.key.Hardware
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.HardwareStatusCallback
import com.nortafen.sdk.support.protocol.callback.PostLegacyEventCallback
import com.nortafen.sdk.support.protocol.callback.UniKeyProtocolCallbackManager
import com.nortafen.sdk.support.protocol.delegate.DataDelegate
import com.nortafen.sdk.support.protocol.model.ConnectionInfo
import com.nortafen.sdk.support.protocol.model.HardwareInfo
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate
import java.util.UUID

class LockActionResultHandler(
    private val callbackManager: UniKeyProtocolCallbackManager,
    private val connectionInfo: ConnectionInfo,
    private val dataDelegate: DataDelegate
) : AbstractResultHandler() {

    override fun handleResult(resultCertificate: LockInformationCertificate) {
        Logger.debug("handling result")
        val commandClass = connectionInfo.callback.commandId
        // Hardware status is reported only for these three command ids; other commands skip to the
        // successor.
        if (commandClass == 0x13 ||
            commandClass == 0x14 ||
            commandClass == 0x10
        ) {
            val hardwareInfo = HardwareInfo.create(
                connectionInfo.clientId,
                connectionInfo.clientVersion,
                Hardware.stateFromBoltPosition(resultCertificate.lockStatus),
                resultCertificate.batteryLevel,
                resultCertificate.firmwareVersion,
                resultCertificate.hardwareVersion,
                resultCertificate.hardwareFlags,
                resultCertificate.doorPosition
            )

            callbackManager.dispatch(HardwareStatusCallback::class.java, hardwareInfo)

            // A null lastEvent posts no legacy event, though hardware status was already
            // dispatched.
            resultCertificate.lastEvent?.let { lastEvent ->
                if (lastEvent >= 3) {
                    val hasLockHistory = isLockHistoryEnabled(connectionInfo.clientId)
                    if (!hasLockHistory) {
                        callbackManager.dispatch(PostLegacyEventCallback::class.java, hardwareInfo)
                    }
                } else {
                    callbackManager.dispatch(PostLegacyEventCallback::class.java, hardwareInfo)
                }
            }
        }

        successor.handleResult(resultCertificate)
    }

    /**
     * True only if some feature has rank 16384 and is active; an empty feature list gives false.
     */
    private fun isLockHistoryEnabled(lockIdentifier: UUID): Boolean {
        return dataDelegate.getLockFeatures(lockIdentifier).any {
            (it.rank == 16384) && // lock history rank
            it.isActive
        }
    }
}
