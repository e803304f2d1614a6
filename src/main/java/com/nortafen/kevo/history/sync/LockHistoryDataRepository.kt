package com.nortafen.kevo.history.sync

import com.nortafen.sdk.support.protocol.callback.model.LockHistoryCertResult
import com.nortafen.sdk.support.protocol.model.LockSequenceNumbers
import io.reactivex.Maybe
import java.util.UUID

/**
 * Repository for posting lock history and reading the stored sequence numbers of a lock.
 */
interface LockHistoryDataRepository {
    /**
     * Fire-and-forget: nothing is returned, so callers cannot observe failure or completion.
     */
    fun postLockHistory(result: LockHistoryCertResult)
    /**
     * Empty when no sequence numbers are stored for the lock.
     */
    fun getSequenceNumbersMaybe(uuid: UUID) : Maybe<LockSequenceNumbers>
}
