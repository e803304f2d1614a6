package com.nortafen.kevo.lockmodel.sync

import com.nortafen.sdk.support.protocol.callback.model.LockInformationCertResult
import io.reactivex.Maybe

/**
 * Sends lock information certificates to the server and keeps the timing certificates it returns.
 */
interface LockInformationDataRepository {

    /**
     * Takes one result per call and returns nothing to confirm it was kept.
     */
    fun saveCertResult(result: LockInformationCertResult)

    /** Completes empty when no certificate is held. */
    fun getCertsMaybe(): Maybe<List<String>>
}
