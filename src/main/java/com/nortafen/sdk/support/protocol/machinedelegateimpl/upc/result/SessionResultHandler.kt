/*
 * Checks each lock result before the rest of the result chain sees it. On failure it answers the
 * lock with a null command and resets the session callbacks.
 */
package com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.result

import com.nortafen.sdk.support.codec.CertificateDescriber
import com.nortafen.sdk.support.codec.DebugLog
import com.nortafen.sdk.support.lockdata.SdkDataStore
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.CertProvider
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.LoggingCertificateSigner
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.notifyOnErrorCode
import com.nortafen.sdk.support.protocol.model.MessageBuffer
import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate
import com.nortafen.sdk.support.protocol.result.AbstractResultHandler
import com.nortafen.sdk.support.state.SessionCallbacks

/**
 * First link of the result chain: a result whose signature does not verify, or that carries an
 * error status, ends the session with a null command; any other result goes down the chain.
 */
class SessionResultHandler(
    private val callbackManager: CallbackDispatcher,
    private val buffer: MessageBuffer,
    private val sdkDataStore: SdkDataStore,
    private val connectionInfo: SessionData,
    private val certProvider: CertProvider,
    private val signer: LoggingCertificateSigner,
    private val machine: SessionCallbacks
) : AbstractResultHandler() {

    override fun handleResult(resultCertificate: LockInformationCertificate) {
        // The checks short-circuit: notifyOnErrorCode sees the status only when the signature
        // verifies. A failed signature, or a true result from notifyOnErrorCode, takes the branch
        // that ends the session.
        if (!signer.verifyAndLog(resultCertificate) ||
            notifyOnErrorCode(connectionInfo, sdkDataStore, callbackManager, resultCertificate.status)
        ) {
            // The null command is logged and sent to the lock before the session callbacks are
            // reset. The return keeps the failed result from reaching the successor.
            val nullCommand = certProvider.constructNullCommandCertificate()
            DebugLog.logMessage(CertificateDescriber(nullCommand))
            buffer.send(nullCommand.encode())
            machine.reset()
            return
        }
        // Only results that pass both checks reach the next handler, unchanged.
        successor.handleResult(resultCertificate)
    }
}
