package com.nortafen.kevo.lockhistory.local

import com.nortafen.kevo.serverlocksync.lockhistory.data.remote.response.LockHistoryResponse
import com.nortafen.sdk.support.protocol.model.LockSequenceNumbers
import io.reactivex.Completable
import io.reactivex.Maybe
import java.util.UUID

/**
 * Keeps the sequence numbers of each lock.
 */
interface SequenceNumberDataStore {

    /** Completes empty when nothing is stored for the lock. */
    fun get(uuid: UUID): Maybe<LockSequenceNumbers>

    /**
     * Stores the sequence numbers from one lock history response; completes once they are written.
     */
    fun store(response: LockHistoryResponse): Completable
}
