/*
 * Wraps CertificateSigner so that each session certificate is both signed or verified and written
 * to the debug log. Verification checks against secondKey, and signing uses firstKey, both with
 * the session key. A failed check also deletes the lock's stored shared secret.
 */
package com.nortafen.sdk.support.protocol.machinedelegateimpl.upc

import com.nortafen.sdk.support.codec.CertificateDescriber
import com.nortafen.sdk.support.codec.DebugLog
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.lockdata.SdkDataStore
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils
import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.certificate.Certificate
import com.nortafen.sdk.support.protocol.model.certificate.CertificateSigner

class LoggingCertificateSigner(
    private val connectionInfo: SessionData,
    private val cryptoDelegate: CryptoUtils,
    private val sdkDataStore: SdkDataStore
) {

    fun verifyAndLog(certificate: Certificate): Boolean {
        DebugLog.logMessage(CertificateDescriber(certificate))
        // A new signer is built on each call, so nothing is cached between certificates.
        val verified = CertificateSigner(cryptoDelegate, connectionInfo.sessionKey).verify(certificate, connectionInfo.secondKey)
        if (!verified) {
            Logger.d("Unable to verify certificate signature! HMACs did not Match!")
            // subscribe() is called without handlers, so this returns false without waiting for
            // the deletion.
            sdkDataStore.deleteSharedSecretCompletable(connectionInfo.lockId).subscribe()
        }
        return verified
    }

    fun signAndLog(certificate: Certificate) {
        CertificateSigner(cryptoDelegate, connectionInfo.sessionKey).sign(certificate, connectionInfo.firstKey)
        // The certificate is logged after signing, so the log includes whatever signing added.
        DebugLog.logMessage(CertificateDescriber(certificate))
    }
}
