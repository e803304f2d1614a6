package com.nortafen.kevo.history.requestfactory

import com.nortafen.kevo.history.sync.LockHistoryDataRepository
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.SessionCallback
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher
import com.nortafen.sdk.support.protocol.callback.model.LockHistoryCertResult
import com.nortafen.sdk.support.protocol.model.LockSequenceNumbers
import io.reactivex.Maybe
import java.util.Objects
import java.util.UUID

/**
 * Class to handle checking the callback manager for lock history's coming from the callback manager's queue.
 * Entry point for lock-history callback.
 */
class LockHistoryService(private val dataRepo : LockHistoryDataRepository) : SessionCallback {

    /**
     * Must be called before onResult can be invoked; until then no lock history reaches the
     * repository.
     */
    fun initializeLockHistory(callbackManager: CallbackDispatcher) {
        callbackManager.register(this)
    }

    /**
     * Forwards a lock history result received from the callback manager to the repository.
     *
     * @param result The result which has come from the result queue.
     */
    override fun onResult(result: LockHistoryCertResult) {
        Logger.log("Got lock history callback")
        // requireNonNull throws NullPointerException here, so a null result never reaches the
        // repository.
        dataRepo.postLockHistory(Objects.requireNonNull(result))
    }

    /**
     * Delegates to the repository, which reads locally stored numbers rather than asking the lock
     * or server.
     */
    fun getSequenceNumbersMaybe(uuid: UUID) : Maybe<LockSequenceNumbers> {
        return dataRepo.getSequenceNumbersMaybe(uuid)
    }
}
