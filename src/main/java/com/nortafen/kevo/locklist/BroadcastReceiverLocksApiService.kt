/*
 * Serves the lock list from broadcast intents. Each method builds an IntentFilter and observes
 * matching broadcasts through the observable factory. Two of them submit a socket request in
 * doOnSubscribe, so the reply cannot arrive before the receiver is registered. watchLocks waits
 * for one reply and then reads the keys from DeviceRepository. checkEKeyUpgrade and
 * watchStatusChanges turn every matching broadcast into a value and never complete on their own.
 */
package com.nortafen.kevo.locklist

import android.content.Context
import android.content.IntentFilter
import com.nortafen.kevo.network.ExpiryNotifier
import com.nortafen.kevo.broadcast.BroadcastObservable
import com.nortafen.kevo.broadcast.DeviceRepository
import com.nortafen.kevo.broadcast.SharedInstance
import com.nortafen.kevo.broadcast.UserGetLocksRequest
import com.nortafen.kevo.lockstate.AccountSession
import com.nortafen.sdk.residential.key.Key2
import com.nortafen.support.apiandroidclient.SocketConnector
import com.nortafen.support.apiandroidclient.request.LockVerifyPermissionRequest
import io.reactivex.Maybe
import io.reactivex.Observable
import java.util.UUID

class BroadcastReceiverLocksApiService(private val rxKeyService: DeviceRepository,
                                       private val broadcastReceiverObservableFactory: BroadcastObservable,
                                       private val context: Context) : LockListPresenter.LockListRepository {

    /**
     * firstElement ends the wait on the first SUCCESS or FAIL broadcast and disposes the receiver.
     * The keys are then read in both cases, so a FAIL still yields a snapshot built from whatever
     * is stored.
     */
    override fun watchLocks(): Maybe<LockListSnapshot> {
        val stored = IntentFilter(UserGetLocksRequest.SUCCESS)
        stored.addAction(UserGetLocksRequest.FAIL)
        // The keys are read once the same list is stored in the secure database, which the rows
        // (gateway state) and a tapped lock read.
        return broadcastReceiverObservableFactory.observe(stored)
                .doOnSubscribe { SocketConnector.submitRequest(context, UserGetLocksRequest()) }
                .firstElement()
                .flatMap { rxKeyService.getKeys() }
                .map { keys -> LockListSnapshot(toLockPermissionData(keys)) }
    }

    /**
     * The account is looked up once per key. If it returns null, each grantee id is compared with
     * null. A key whose type is null throws at the !! and fails the whole Maybe.
     */
    private fun toLockPermissionData(keys: List<Key2>): List<LockListItem> {
        // An owner's or admin's locks also carry the eKeys they sent; the list shows the user's own.
        return keys.filter { it.grantee.id == AccountSession.getAccount(context)?.userId }.map {
            LockListItem(
                    it.id,
                    it.hardware.id,
                    it.updatableKeyInfo.keyname,
                    it.updatableKeyInfo.type!!,
                    it.updatableKeyInfo.schedule?.start,
                    it.updatableKeyInfo.schedule?.end,
                    it.validTo,
                    it.updatableKeyInfo.status,
                    it.hardware.firmwareUpdateAvailable,
                    it.message,
                    it.grantee.id,
                    it.hardware.firmwareVersion,
                    it.grantor.firstName,
                    it.grantor.lastName
            )
        }
    }

    /**
     * Every matching broadcast emits, not just the first one. Only SUCCESS_ACTION maps to true, so
     * both the failure action and the connection-fail action emit false.
     */
    override fun checkEKeyUpgrade(lockId: UUID, permissionId: String): Observable<Boolean> {
        val intentFilter = IntentFilter()
        intentFilter.addAction(LockVerifyPermissionRequest.SUCCESS_ACTION)
        intentFilter.addAction(LockVerifyPermissionRequest.FAILURE_ACTION)
        intentFilter.addAction("com.nortafen.kevo.CONNECTION_FAIL_BROADCAST")

        val observable = broadcastReceiverObservableFactory.observe(intentFilter)
                .doOnSubscribe {
                    // the request is sent only once the receiver is listening for its result
                    val expiryNotifier = ExpiryNotifier(lockId, permissionId, "")
                    SocketConnector.submitRequest(context, expiryNotifier)
                }
                .map { intent -> intent.action }
                .map { s -> s == LockVerifyPermissionRequest.SUCCESS_ACTION }

        return observable
    }

    /**
     * The broadcast carries no data through this stream. Each status change emits the same
     * SharedInstance.INSTANCE as a plain signal for the caller to reload.
     */
    override fun watchStatusChanges(): Observable<SharedInstance> {
        return broadcastReceiverObservableFactory.observe(IntentFilter("com.nortafen.kevo.LOCK_STATUS_CHANGE_SUCCESS_BROADCAST"))
                .map { SharedInstance.INSTANCE }
    }
}
