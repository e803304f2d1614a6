/*
 * Posts a lock-history certificate result to the server through the socket connector and turns the
 * reply into a reactive Maybe. A 200 status yields the parsed response body, and any other status
 * completes empty.
 */
package com.nortafen.kevo.history.factory

import android.content.Context
import com.google.gson.Gson
import com.nortafen.kevo.history.request.LockHistoryRequest
import com.nortafen.kevo.serverlocksync.lockhistory.data.remote.response.LockHistoryResponse
import com.nortafen.sdk.common.sync.DataUpdater
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.model.LockHistoryCertResult
import com.nortafen.support.apiandroidclient.SocketConnector
import com.nortafen.support.apiandroidclient.response.KevoResponse
import io.reactivex.Maybe
import org.json.JSONObject

class LockHistoryRemoteDataUpdater (private val appContext: Context) : DataUpdater<LockHistoryCertResult, LockHistoryResponse> {
    override fun update(result: LockHistoryCertResult): Maybe<LockHistoryResponse> {
        // The request is submitted only when the Maybe is subscribed. The anonymous request
        // captures the emitter so that its response callback can finish the stream.
        return Maybe.create { emitter ->
            SocketConnector.submitRequest(appContext, object : LockHistoryRequest(result) {
                override fun handleResponse(
                    context: Context,
                    response: KevoResponse<JSONObject>?
                ) {
                    Logger.debug("Server responded with " + response!!.statusCode.toString() + " on a lock history post")
                    if (response.statusCode == 200) {
                        // Gson maps the payload's JSON text onto LockHistoryResponse fields by
                        // name.
                        emitter.onSuccess(Gson().fromJson(response.payload.toString(), LockHistoryResponse::class.java))
                    }else{
                        emitter.onComplete()
                    }
                }
            })
        }
    }
}
