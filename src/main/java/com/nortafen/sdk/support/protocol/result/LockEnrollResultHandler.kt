/*
 * Finishes lock enrollment: when the session's pending command is LOCK_ENROLL, it builds an
 * enrollment result from the session and key store and dispatches it to LockEnrollCallback
 * listeners. Unlike the other result handlers, an enrollment result ends the chain here and is not
 * passed to the successor; any other command is forwarded unchanged.
 */
package com.nortafen.sdk.support.protocol.result

import com.nortafen.sdk.support.codec.ByteUtils
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.LockEnrollCallback
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher
import com.nortafen.sdk.support.protocol.callback.model.LockEnrollResult
import com.nortafen.sdk.support.protocol.crypto.KeyStore2
import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.certificate.HardwarePublicCertificate
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate

class LockEnrollResultHandler(
    private val callbackManager: CallbackDispatcher,
    private val dataDelegate: KeyStore2,
    private val connectionInfo: SessionData
) : AbstractResultHandler() {

    override fun handleResult(resultCertificate: LockInformationCertificate) {
        Logger.debug("handling result")

        val commandClass = connectionInfo.callback.type.toInt()
        if (commandClass == 0x15) { //LOCK_ENROLL
            // Without a session certificate nothing is dispatched, and the chain still stops.
            resultCertificate.sessionCertificate.let { sessionCertString ->
                if (sessionCertString != null) {
                    handleLockEnrollSuccess(sessionCertString)
                }
            }
        } else {
            successor.handleResult(resultCertificate)
        }
    }

    private fun handleLockEnrollSuccess(sessionCertString: String) {
        // The hardware certificate is built from the session nonce.
        val hardwarePublicCertificate = HardwarePublicCertificate(connectionInfo.nonce)

        // The master key, the hardware public key and the session key are Base64-encoded, while
        // the hardware certificate object itself is also passed whole.
        val masterKey = ByteUtils.toBase64(dataDelegate.getMasterKey())
        val hardwarePublicCertificateB64 = ByteUtils.toBase64(hardwarePublicCertificate.publicKey)
        val sessionKey = ByteUtils.toBase64(connectionInfo.sessionKey)

        val result = LockEnrollResult.create(
            connectionInfo.lockId,
            connectionInfo.firmwareVersion,
            masterKey,
            hardwarePublicCertificate,
            sessionCertString,
            sessionKey
        )
        callbackManager.dispatch(LockEnrollCallback::class.java, result)
    }
}
