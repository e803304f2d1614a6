/*
 * Turns local broadcasts about sending an ekey into status strings for ReviewPresenter. The init
 * block puts the success and fail actions on one filter and wraps the app's LocalBroadcastManager.
 * statuses() then maps each matching intent to "success", "already sent" or "failure".
 */
package com.nortafen.kevo.sendekey.result

import android.content.Context
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.nortafen.kevo.broadcast.BroadcastObservable
import io.reactivex.Observable

class SendEkeyResultProvider(context: Context) : ReviewPresenter.SendStatusSource {

    private val sendEkeyIntentFilter: IntentFilter = IntentFilter()
    private val broadcastReceiverObservableFactory: BroadcastObservable

    init {
        sendEkeyIntentFilter.addAction("com.nortafen.kevo.request.KevoLockSendEkeyRequest.SUCCESS")
        sendEkeyIntentFilter.addAction("com.nortafen.kevo.request.KevoLockSendEkeyRequest.FAIL")
        val broadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)
        broadcastReceiverObservableFactory = BroadcastObservable(broadcastManager)
    }

    override fun statuses(): Observable<String> = broadcastReceiverObservableFactory.observe(sendEkeyIntentFilter)
            .map { intent ->
                val action: String? = intent.action
                val errorJson: String? = intent.getStringExtra("errorJson")
                // A failure whose errorJson holds the pending-or-accepted-key message counts as
                // "already sent". A missing extra yields false, so that intent falls through to
                // plain "failure".
                val isPreviouslySendEkeyError: Boolean = errorJson?.contains("The grantee already has a pending or accepted key for this lock.") ?: false

                return@map when {
                    action == "com.nortafen.kevo.request.KevoLockSendEkeyRequest.SUCCESS" -> {
                        "success"
                    }
                    // This branch must stay ahead of the plain FAIL branch, because when takes the
                    // first branch that matches.
                    action == "com.nortafen.kevo.request.KevoLockSendEkeyRequest.FAIL" && isPreviouslySendEkeyError -> {
                        "already sent"
                    }
                    action == "com.nortafen.kevo.request.KevoLockSendEkeyRequest.FAIL" -> {
                        "failure"
                    }
                    else -> {
                        "failure"
                    }
                }
            }

}
