package com.nortafen.kevo.lockmodel.sync

import android.annotation.SuppressLint
import com.nortafen.sdk.common.sync.DataUpdater
import com.nortafen.sdk.common.sync.SyncListener
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.model.LockInformationCertResult
import io.reactivex.Maybe

/**
 * Puts each lock information certificate to the server and adds the server timing certificate of
 * the reply to the stored list.
 */
class LockModelSyncTask(private val remoteDataUpdater: DataUpdater<LockInformationCertResult, String>,
                        private val certStore: SyncListener<List<String>>) : LockInformationDataRepository {

    /**
     * The subscription is not kept, so nothing can cancel it. A failure in either the server call
     * or the store write is logged and not passed on to the caller.
     */
    @SuppressLint("CheckResult")
    override fun saveCertResult(result: LockInformationCertResult) {
        // The stored list is read only after the server replies. It is then written back with the
        // new certificate appended, and a missing list counts as empty.
        remoteDataUpdater.update(result)
                .flatMapCompletable { cert ->
                    certStore.observe()
                            .defaultIfEmpty(emptyList())
                            .flatMapCompletable { certs -> certStore.write(certs + cert) }
                }
                .subscribe({ Logger.log("Stored a server timing certificate") },
                        { error -> Logger.error(error) })
    }

    /** Hands out the held certificates once each: the store is emptied as they are taken. */
    override fun getCertsMaybe(): Maybe<List<String>> {
        // An empty or absent list completes with no value and leaves the store as it is. The copy
        // is taken before clear() runs.
        return certStore.observe().filter { it.isNotEmpty() }.map { certs -> certs.toList().also { certStore.clear() } }
    }
}
