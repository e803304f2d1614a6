package com.nortafen.sdk.support.lockdata

import io.reactivex.Completable
import io.reactivex.Maybe
import java.util.UUID

/**
 * Keeps the secret a lock and this phone share, Base64-encoded, one per lock.
 */
interface SharedSecretBetweenLockAndMobileDeviceStore {
    /**
     * The secret is kept as Base64 text keyed by the lock's id, one per lock.
     */
    fun saveLockSecret(lockId: UUID, secret: String): Completable

    /**
     * Empty when no secret is stored for the lock.
     */
    fun getPrecomputedSecret(lockId: UUID): Maybe<String>

    fun deleteSharedSecretCompletable(lockId: UUID): Completable
}
