package com.nortafen.kevo.locklist

import android.content.Context
import android.content.IntentFilter
import com.nortafen.kevo.network.ExpiryNotifier
import com.nortafen.kevo.rxadapters.BroadcastReceiverObservableFactory
import com.nortafen.kevo.rxadapters.ObservableNotification
import com.nortafen.kevo.rxadapters.RxKeyService
import com.nortafen.sdk.residential.key.Key
import com.nortafen.support.apiandroidclient.SocketConnector
import com.nortafen.support.apiandroidclient.request.LockVerifyPermissionRequest
import io.reactivex.Maybe
import io.reactivex.Observable
import java.util.UUID

/**
 * Bridges the lock list to key storage and to request results that arrive as Android broadcasts
 * rather than direct return values.
 */
class BroadcastReceiverLocksApiService(private val rxKeyService: RxKeyService,
                                       private val broadcastReceiverObservableFactory: BroadcastReceiverObservableFactory,
                                       private val context: Context) : LockListPresenter.LocksApiService {

    /**
     * Emits one result holding every stored key, mapped in the order the key service returns them.
     */
    override fun loadLocks(): Maybe<LockLoadResult> {
        return rxKeyService
                .getKeys()
                .map { keys -> LockLoadResult(toLockPermissionData(keys)) }
    }

    private fun toLockPermissionData(keys: List<Key>): List<LockListPermission> {
        return keys.map {
            LockListPermission(
                    it.id(),
                    it.hardware().id(),
                    it.updatableKeyInfo().keyname(),
                    it.updatableKeyInfo().type()!!,
                    it.updatableKeyInfo().scheduleData()?.permissionId(),
                    it.updatableKeyInfo().scheduleData()?.accessRuleHash(),
                    it.accessRuleChecksum(),
                    it.updatableKeyInfo().hardwareModel().toString(),
                    it.hardware().isPendingUpdate(),
                    it.message(),
                    it.grantee().id(),
                    it.versionInfo().firmwareVersion(),
                    it.versionInfo().bootloaderVersion()
            )
        }
    }

    /**
     * Emits true for the success broadcast and false for either failure or connection failure; the
     * stream does not complete by itself, so callers decide when to stop listening.
     */
    override fun verifyPermissions(lockId: UUID, permissionId: String): Observable<Boolean> {
        val intentFilter = IntentFilter()
        intentFilter.addAction(LockVerifyPermissionRequest.SUCCESS_BROADCAST)
        intentFilter.addAction(LockVerifyPermissionRequest.FAILURE_ACTION)
        // Connection failures are filtered in so a dropped socket yields false instead of leaving
        // the caller waiting forever.
        intentFilter.addAction("com.nortafen.kevo.CONNECTION_FAIL_BROADCAST")

        val observable = broadcastReceiverObservableFactory.observe(intentFilter)
                .doOnSubscribe {
                    // the request is sent only once the receiver is listening for its result
                    val expiryNotifier = ExpiryNotifier(lockId, permissionId, "")
                    // Each new subscription sends its own request, so subscribing twice sends two
                    // requests.
                    SocketConnector.submitRequest(context, expiryNotifier)
                }
                .map { intent -> intent.action }
                .map { s -> s == LockVerifyPermissionRequest.SUCCESS_BROADCAST }

        return observable
    }

    /**
     * Emits a bare notification on each status-change broadcast; callers must reload to learn what
     * changed.
     */
    override fun lockStatusChangedObservable(): Observable<ObservableNotification> {
        return broadcastReceiverObservableFactory.observe(IntentFilter("com.nortafen.kevo.LOCK_STATUS_CHANGE_SUCCESS_BROADCAST"))
                .map { ObservableNotification }
    }
}
