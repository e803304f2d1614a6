/*
 * Turns a certificate into a hardware status report for status query sessions (callback type 18).
 * The report combines the session's lock id and firmware version with the certificate's lock
 * status, sequence number, battery, power and door fields, and the certificate then always goes on
 * to the next handler.
 */
package com.nortafen.sdk.support.protocol.result

import com.nortafen.sdk.residential.key.Hardware
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher
import com.nortafen.sdk.support.protocol.callback.HardwareInfoCallback
import com.nortafen.sdk.support.protocol.model.HardwareInfo
import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate

class LockStatusQueryResultHandler(private val callbackManager: CallbackDispatcher,
                                   private val connectionInfo: SessionData) : AbstractResultHandler() {

    override fun handleResult(resultCertificate: LockInformationCertificate) {
        Logger.log("handling result")
        // Only status query sessions report hardware info; the chain continues either way
        if (connectionInfo.callback.type.toInt() == 18) {
            handleLockStatusQuery(resultCertificate)
        }

        // This runs even after a report is dispatched, so a successor must be set or the call
        // throws.
        successor!!.handleResult(resultCertificate)
    }

    private fun handleLockStatusQuery(resultCertificate: LockInformationCertificate) {
        val clientId = connectionInfo.lockId
        val clientVersion = connectionInfo.firmwareVersion
        // Hardware.stateFromCode turns the raw lock status code into a state before it is packed
        // with the other readings.
        val lockState = Hardware.stateFromCode(resultCertificate.lockStatus)
        val lockStatus = HardwareInfo.create(clientId, clientVersion, lockState, resultCertificate.sequenceNumber, resultCertificate.batteryLevel,
                resultCertificate.batteryChargeStatus, resultCertificate.mainPowerStatus, resultCertificate.doorPosition)
        callbackManager.dispatch(HardwareInfoCallback::class.java, lockStatus)
    }
}
