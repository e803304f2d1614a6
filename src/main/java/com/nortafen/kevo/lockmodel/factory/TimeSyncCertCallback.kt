package com.nortafen.kevo.lockmodel.factory

import com.nortafen.kevo.lockmodel.sync.LockInformationDataRepository
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher
import com.nortafen.sdk.support.protocol.callback.UserCallback
import com.nortafen.sdk.support.protocol.callback.model.LockInformationCertResult
import io.reactivex.Maybe
import java.util.Objects

/**
 * [TimeSyncCertCallback] receives lock information cert results from the SDK through [onResult].
 *
 * The certs received from the SDK are stored using the [LockInformationDataRepository] dependency.
 *
 * "Cert" refers to "certificate" in the below documentation.
 */
class TimeSyncCertCallback(private val dataRepository: LockInformationDataRepository) : UserCallback {

    /**
     * Called by the SDK, with [LockInformationCertResult] as a parameter
     */
    override fun onResult(result: Any) {
        // A result of any other type throws ClassCastException here; only lock information cert
        // results may be dispatched to this callback.
        storeCertResult(result as LockInformationCertResult)
    }

    /**
     * Store the certs in the repository.
     */
    fun storeCertResult(result: LockInformationCertResult) {
        // requireNonNull throws NullPointerException on a null result, so a null is never passed
        // to the repository.
        dataRepository.saveCertResult(Objects.requireNonNull(result))
    }

    /**
     * Registers this callback with the given callback manager.
     */
    fun registerCallback(callbackManager: CallbackDispatcher) {
        // Until this is called, the dispatcher has no reference to this callback and onResult is
        // not invoked.
        callbackManager.register(this)
    }

    /**
     * Return the list of certs held by the repository.
     */
    fun getServerTimingInfoCertMaybe() : Maybe<List<String>> {
        // The Maybe is whatever the repository returns.
        return dataRepository.getCertsMaybe()
    }
}
