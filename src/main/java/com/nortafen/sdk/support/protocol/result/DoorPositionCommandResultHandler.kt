/*
 * Reports the door position to DoorPositionsCallback listeners when the session's pending command
 * is DOOR_POSITIONS, pairing it with the session's lock id; every certificate is then forwarded to
 * the successor.
 */
package com.nortafen.sdk.support.protocol.result

import com.nortafen.sdk.common.Pair2
import com.nortafen.sdk.support.protocol.callback.DoorPositionsCallback
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher
import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate

class DoorPositionCommandResultHandler(
    private val callbackManager: CallbackDispatcher,
    private val connectionInfo: SessionData
) : AbstractResultHandler() {

    override fun handleResult(resultCertificate: LockInformationCertificate) {

        // The command type stored on the session callback decides which handlers in the chain act
        // on this result.
        val commandClass = connectionInfo.callback.type.toInt()

        if (commandClass == 0x1A) { //DOOR_POSITIONS
            val payload = Pair2(
                connectionInfo.lockId,
                resultCertificate.doorPosition
            )

            callbackManager.dispatch(DoorPositionsCallback::class.java, payload)
        }

        successor.handleResult(resultCertificate)
    }
}
