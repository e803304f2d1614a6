/*
 * Sends lock history to the server through the remote DataUpdater and saves the response it emits
 * into the SequenceNumberDataStore, while reads of sequence numbers go straight to that store
 * without any network call.
 */
package com.nortafen.kevo.history.sync

import com.nortafen.kevo.lockhistory.local.SequenceNumberDataStore
import com.nortafen.kevo.serverlocksync.lockhistory.data.remote.response.LockHistoryResponse
import com.nortafen.sdk.common.sync.DataUpdater
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.model.LockHistoryCertResult
import com.nortafen.sdk.support.protocol.model.LockSequenceNumbers
import io.reactivex.Maybe
import java.util.UUID

/**
 * Sends lock history to the server and saves the returned sequence numbers locally.
 */
class LockHistoryRepo(private val lockHistoryRemoteDataUpdater: DataUpdater<LockHistoryCertResult, LockHistoryResponse>,
                      private val sequenceNumberLocalDataStore: SequenceNumberDataStore) : LockHistoryDataRepository {

    override fun postLockHistory(result: LockHistoryCertResult) {
        result.apply {
            // Subscribing starts the upload; the store is written only if the updater emits a
            // response, so an empty completion leaves stored numbers unchanged.
            lockHistoryRemoteDataUpdater.update(this)
                .subscribe {
                    Logger.log("Got lock history response")
                    sequenceNumberLocalDataStore.store(it).subscribe()
                }
        }
    }

    override fun getSequenceNumbersMaybe(uuid: UUID): Maybe<LockSequenceNumbers> {
        return sequenceNumberLocalDataStore.get(uuid)
    }
}
