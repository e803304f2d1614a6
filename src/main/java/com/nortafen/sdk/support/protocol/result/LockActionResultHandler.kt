/*
 * Turns a lock information certificate into hardware status for the commands 0x13, 0x14 and 0x10,
 * dispatching it to HardwareStatusCallback listeners and, when the certificate carries a last
 * event, also as a legacy event. The legacy post is held back only for locks at feature level 3 or
 * higher that have an active lock history access right in the key store. Every certificate is
 * forwarded to the successor afterwards, whatever the command.
 */
package com.nortafen.sdk.support.protocol.result

import com.nortafen.sdk.residential.key.Hardware
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.HardwareStatusCallback
import com.nortafen.sdk.support.protocol.callback.PostLegacyEventCallback
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher
import com.nortafen.sdk.support.protocol.crypto.KeyStore2
import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.HardwareInfo
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate
import java.util.UUID

class LockActionResultHandler(
    private val callbackManager: CallbackDispatcher,
    private val connectionInfo: SessionData,
    private val dataDelegate: KeyStore2
) : AbstractResultHandler() {

    override fun handleResult(resultCertificate: LockInformationCertificate) {
        Logger.debug("handling result")
        val commandClass = connectionInfo.callback.type.toInt()
        if (commandClass == 0x13 ||
            commandClass == 0x14 ||
            commandClass == 0x10
        ) {
            val hardwareInfo = HardwareInfo.create(
                connectionInfo.lockId,
                connectionInfo.firmwareVersion,
                Hardware.stateFromCode(resultCertificate.lockStatus),
                resultCertificate.sequenceNumber,
                resultCertificate.batteryLevel,
                resultCertificate.batteryChargeStatus,
                resultCertificate.mainPowerStatus,
                resultCertificate.doorPosition
            )

            callbackManager.dispatch(HardwareStatusCallback::class.java, hardwareInfo)

            // A null lastEvent posts no legacy event, though hardware status was already
            // dispatched. A lock of feature level 3 or more with lock history reports its events
            // in its history instead.
            resultCertificate.lastEvent?.let {
                // A missing feature level counts as 0, so it takes the legacy path; level 2 always
                // posts, while level 3 posts only when no lock history right is active.
                if ((resultCertificate.featureLevel ?: 0) >= 3) {
                    val hasLockHistory = isLockHistoryEnabled(connectionInfo.lockId)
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

    private fun isLockHistoryEnabled(lockIdentifier: UUID): Boolean {
        // One active right of the history rank is enough; an empty list gives false.
        return dataDelegate.getAccessRights(lockIdentifier).any {
            (it.rank == 16384) && // lock history rank
            it.isActive
        }
    }
}
