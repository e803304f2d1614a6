package com.nortafen.sdk.support.protocol.result

import com.nortafen.sdk.common.Pair2
import com.nortafen.sdk.support.protocol.callback.DoorPositionsCallback
import com.nortafen.sdk.support.protocol.callback.UniKeyProtocolCallbackManager
import com.nortafen.sdk.support.protocol.model.ConnectionInfo
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate

class DoorPositionCommandResultHandler(
    private val callbackManager: UniKeyProtocolCallbackManager,
    private val connectionInfo: ConnectionInfo
) : AbstractResultHandler() {

    override fun handleResult(resultCertificate: LockInformationCertificate) {

        val commandClass = connectionInfo.callback.commandId

        // Dispatches only for the door-positions command; all other commands pass straight to the
        // successor.
        if (commandClass == 0x1A) { //DOOR_POSITIONS
            val payload = Pair2(
                connectionInfo.clientId,
                resultCertificate.doorPosition
            )

            callbackManager.dispatch(DoorPositionsCallback::class.java, payload)
        }

        // Always forwarded, so handlers later in the chain still see door-position results.
        successor.handleResult(resultCertificate)
    }
}
