/*
 * Sends lock information to user callbacks when the certificate declares feature level 3 or higher
 * and the session's lock holds an active lock history right in the key store. After that check,
 * the certificate always goes on to the next handler.
 */
package com.nortafen.sdk.support.protocol.result

import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher
import com.nortafen.sdk.support.protocol.callback.UserCallback
import com.nortafen.sdk.support.protocol.callback.model.LockInformationCertResult
import com.nortafen.sdk.support.protocol.crypto.KeyStore2
import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate
import java.util.UUID

class LockInformationResultHandler(private val callbackManager: CallbackDispatcher,
                                   private val connectionInfo: SessionData,
                                   private val dataDelegate: KeyStore2) : AbstractResultHandler() {

    override fun handleResult(resultCertificate: LockInformationCertificate) {
        Logger.log("handling result")
        val featureLevel = resultCertificate.featureLevel
        // A missing feature level counts as too low, so such certificates skip the dispatch but
        // still reach the successor.
        if (featureLevel != null && featureLevel >= 3) {
            val clientId = connectionInfo.lockId
            if (isLockHistoryEnabled(clientId)) {
                val lockInfoCertResult = createLockInformationCertResult(resultCertificate)
                callbackManager.dispatch(UserCallback::class.java, lockInfoCertResult)
            }
        }

        successor!!.handleResult(resultCertificate)
    }

    /**
     * Builds the result from the session's lock id as a string and the certificate's raw data.
     */
    private fun createLockInformationCertResult(resultCertificate: LockInformationCertificate): LockInformationCertResult {
        val id = connectionInfo.lockId.toString()
        val pageCount = resultCertificate.localId
        val data = resultCertificate.certificateData

        return LockInformationCertResult(id, data)
    }

    // Feature 16384 marks lock history; it counts only while active
    private fun isLockHistoryEnabled(uuid: UUID): Boolean {
        // Returns false when the lock has no access rights at all, and a right with rank 16384
        // that is inactive does not count.
        return dataDelegate.getAccessRights(uuid).any { it.rank == 16384 && it.isActive }
    }
}
