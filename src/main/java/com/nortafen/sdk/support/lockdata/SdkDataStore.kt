/*
 * Declares storage for session authentication, server key listings and, through the inherited
 * store, per-lock shared secrets. Writes return Completable and reads return Maybe, so a read can
 * finish with no value.
 */
package com.nortafen.sdk.support.lockdata

import com.nortafen.sdk.residential.auth.SessionAuthentication
import com.nortafen.sdk.residential.key.Key2
import com.nortafen.sdk.residential.key.Permission2
import com.nortafen.sdk.residential.key.network.LocksResponse
import io.reactivex.Completable
import io.reactivex.Maybe
import retrofit2.Response
import java.util.UUID

interface SdkDataStore : SharedSecretBetweenLockAndMobileDeviceStore {
    fun storeSessionAuthenticationCompletable(sessionAuthentication: SessionAuthentication): Completable
    fun storeKeysCompletable(response: Response<LocksResponse>): Completable
    fun getSessionAuthentication(): Maybe<SessionAuthentication>
    fun getKeysMaybe(): Maybe<Collection<Key2>>
    /**
     * The parameter is named hardwareSerial but takes the lock's hardware UUID.
     */
    fun getPermissionForHardwareUUIDMaybe(hardwareSerial: UUID): Maybe<Permission2>
    /**
     * Unlike the other members, this returns nothing reactive.
     */
    fun clearSessionAuthentication()
}
