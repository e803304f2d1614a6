/*
 * Emits a device info status through StatusCallback when a firmware upgrade reader was supplied at
 * construction, then forwards the certificate down the chain. The certificate itself is not read
 * here; the dispatched result is built from the session lock id as a string, the stored user id
 * and the stored device name for that lock.
 */
package com.nortafen.sdk.support.protocol.result

import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.StatusCallback
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher
import com.nortafen.sdk.support.protocol.callback.model.DeviceInfoResult
import com.nortafen.sdk.support.protocol.crypto.KeyStore2
import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.ChunkReader
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate

class FirmwareUpgradeResultHandler(
    private val callbackManager: CallbackDispatcher,
    private val dataDelegate: KeyStore2,
    private val connectionInfo: SessionData,
    private val firmwareUpgrade: ChunkReader?
) : AbstractResultHandler() {

    override fun handleResult(resultCertificate: LockInformationCertificate) {
        Logger.debug("handling result")
        // A null reader skips the dispatch, but the successor is still called.
        firmwareUpgrade?.apply {
            val result = DeviceInfoResult(
                connectionInfo.lockId.toString(),
                dataDelegate.getUserId(),
                dataDelegate.getDeviceName(connectionInfo.lockId)
            )

            callbackManager.dispatch(StatusCallback::class.java, result)
        }

        successor.handleResult(resultCertificate)
    }
}
