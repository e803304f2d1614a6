/*
 * Links handlers into a chain, where each one handles a certificate and can pass it to its
 * successor.
 */
package com.nortafen.sdk.support.protocol.result

import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate

interface ResultHandler {

    fun setSuccessor(successor: ResultHandler)

    fun handleResult(resultCertificate: LockInformationCertificate)
}
