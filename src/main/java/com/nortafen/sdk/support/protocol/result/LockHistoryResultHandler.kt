/*
 * Handles decoded lock information certificates for lock history sessions. When the session's
 * callback type is 25 and the certificate's history type is 2, it queues a follow-up command and
 * sends session callbacks a history result built from the lock id and the raw certificate data.
 * Certificates from any other session type go to the next handler.
 */
package com.nortafen.sdk.support.protocol.result

import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher
import com.nortafen.sdk.support.protocol.callback.SessionCallback
import com.nortafen.sdk.support.protocol.callback.model.LockHistoryCertResult
import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.commands.Command
import com.nortafen.sdk.support.protocol.model.commands.CommandValue
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate
import java.util.Deque

class LockHistoryResultHandler(private val callbackManager: CallbackDispatcher,
                               private val connectionInfo: SessionData,
                               private val commandsQueue: Deque<Command>) : AbstractResultHandler() {

    override fun handleResult(resultCertificate: LockInformationCertificate) {
        Logger.log("handling result")
        // Lock history sessions are handled here; anything else goes down the chain
        if (connectionInfo.callback.type.toInt() == 25) {
            // Any other history type in a lock history session stops here: nothing is queued or
            // dispatched, and the successor is not called.
            if (resultCertificate.historyType == 2) {
                commandsQueue.add(CommandValue(25.toByte()))
                val callback = getLockHistoryCertResult(resultCertificate)
                Logger.logFormat("Sending off Lock History to callbacks")
                callbackManager.dispatch(SessionCallback::class.java, callback)

            }
        } else {
            // This throws if no successor was set through setSuccessor.
            this.successor!!.handleResult(resultCertificate)
        }
    }

    private fun getLockHistoryCertResult(resultCertificate: LockInformationCertificate): LockHistoryCertResult {
        val id = connectionInfo.lockId.toString()
        return LockHistoryCertResult(id, resultCertificate.certificateData)
    }
}
