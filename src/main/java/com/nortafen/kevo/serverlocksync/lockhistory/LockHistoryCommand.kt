/*
 * A lock command of type 25 that puts the lock's history sequence number, fetched from
 * LockHistoryService, into a certificate. shouldCancel checks the lock repository before anything
 * is sent, and populateDiqr writes the certificate entries inside the service's success callback.
 */
package com.nortafen.kevo.serverlocksync.lockhistory

import android.annotation.SuppressLint
import com.nortafen.kevo.history.requestfactory.LockHistoryService
import com.nortafen.sdk.support.codec.ByteUtils
import com.nortafen.sdk.support.lockdata.LockRepository2
import com.nortafen.sdk.support.protocol.model.SessionData
import com.nortafen.sdk.support.protocol.model.certificate.Certificate
import com.nortafen.sdk.support.protocol.model.commands.Command
import java.util.Arrays
import javax.inject.Inject
import javax.inject.Provider

class LockHistoryCommand @Inject constructor(private val lockManagerProvider: Provider<LockRepository2>, private val lockHistoryService: LockHistoryService) : Command
{
    override val type: Byte
        get() = 25

    override fun shouldCancel(connectionInfo: SessionData): Boolean
    {
        val clientId = connectionInfo.lockId
        // The lock id is looked up as a string key, and the Provider fetches the repository at
        // call time.
        val lock = lockManagerProvider.get().findLock(clientId.toString())

        // An unknown lock is not cancelled; a known lock is cancelled only when it lacks feature
        // 16384.
        return lock != null && !lock.hasFeature(16384)
    }

    override fun toString(): String
    {
        return "Type: $type"
    }

    @SuppressLint("CheckResult")
    override fun populateDiqr(certificate: Certificate, connectionInfo: SessionData)
    {
        // Entries are added only when the Maybe emits a value; completing without one adds nothing
        // to the certificate.
        lockHistoryService.getSequenceNumbersMaybe(connectionInfo.lockId)
                .subscribe({ sequenceNumbers ->
                    val bytes = ByteUtils.longToBytes(sequenceNumbers.historySequenceNumber.toLong())
                    // only the first four bytes of the sequence number are sent
                    val start = Arrays.copyOf(bytes, 4)
                    certificate.put((-68).toByte(), start)
                    certificate.putSingle((-80).toByte(), type)
                }, { _ -> })
    }
}
