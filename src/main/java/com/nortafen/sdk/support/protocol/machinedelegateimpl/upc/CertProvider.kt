/*
 * Builds outgoing certificates for one session. The default certificate carries a fixed byte under
 * tag 17, the callback type under tag -80, secondKey under tag 23 and the UUID's bytes under tag
 * 49. The null-command variant starts from the default, so both always share these fields.
 */
package com.nortafen.sdk.support.protocol.machinedelegateimpl.upc

import com.nortafen.sdk.support.codec.UuidBytes
import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.certificate.Certificate
import java.util.UUID

class CertProvider(
    private val uuid: UUID,
    private val connectionInfo: SessionData
) {

    fun constructDefaultCertificate(): Certificate {
        val certificate = Certificate()
        certificate.putSingle(17.toByte(), 112.toByte())
        certificate.putSingle((-80).toByte(), connectionInfo.callback.type)
        certificate.put(23.toByte(), connectionInfo.secondKey)
        // The UUID is converted to bytes through UuidBytes.
        certificate.put(49.toByte(), UuidBytes.toBytes(uuid))
        return certificate
    }

    fun constructNullCommandCertificate(): Certificate {
        val certificate = constructDefaultCertificate()
        // same fields as the default certificate, with the callback byte cleared
        certificate.putSingle((-80).toByte(), 0.toByte())
        return certificate
    }
}
