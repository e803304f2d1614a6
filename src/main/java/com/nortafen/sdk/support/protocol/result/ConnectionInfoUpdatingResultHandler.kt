/*
 * Copies lock details from a lock information certificate into the shared session data, then
 * always passes the certificate on to the next handler.
 */
package com.nortafen.sdk.support.protocol.result

import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate

class ConnectionInfoUpdatingResultHandler(
    private val connectionInfo: SessionData
) : AbstractResultHandler() {
    override fun handleResult(resultCertificate: LockInformationCertificate) {
        Logger.debug("handling result")
        val firstKey = resultCertificate.getField(23)
        connectionInfo.firstKey = firstKey

        val name = resultCertificate.name
        // A null name or firmware version leaves the earlier session value in place.
        name?.let { connectionInfo.name = it }
        resultCertificate.firmwareVersion?.let { connectionInfo.firmwareVersion = it }

        successor.handleResult(resultCertificate)
    }
}
