/*
 * Sends a LockInformationCertResult to the server and turns the reply into a Maybe of the returned
 * certificate string. The request is made inside Maybe.create, so it is submitted only on
 * subscription, once per subscriber, and the CommunicationRequest callback settles the emitter.
 */
package com.nortafen.kevo.communication.factory

import android.content.Context
import com.nortafen.kevo.communication.request.CommunicationRequest
import com.nortafen.sdk.common.sync.DataUpdater
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.protocol.callback.model.LockInformationCertResult
import com.nortafen.support.apiandroidclient.SocketConnector
import com.nortafen.support.apiandroidclient.response.KevoResponse
import io.reactivex.Maybe
import org.json.JSONException
import org.json.JSONObject

/**
 * Local structure which is responsible for making the actual calls to the API for the provided
 * entry in terms of putting the data to the API.
 */
class LockInformationRemoteDataUpdater(private val appContext : Context) : DataUpdater<LockInformationCertResult, String> {

    override fun update(result: LockInformationCertResult): Maybe<String> {
        return Maybe.create { emitter ->
            SocketConnector.submitRequest(appContext,
                    object : CommunicationRequest(result) {
                        override fun handleResponse(context: Context?, response: KevoResponse<JSONObject>?) {
                            // The status is logged before branching so every reply is recorded,
                            // whatever its outcome.
                            Logger.log("Server responded with a status code of ${response!!.statusCode} " +
                                    "while attempting to put a new LIC")
                            val responseInformation = response.payload

                            when(response.statusCode) {
                                200 -> {
                                    val licString : String
                                    try {
                                        // getString throws JSONException when the key is absent,
                                        // which goes to the catch below.
                                        licString = responseInformation.getString("serverTimingInformationCertificate")
                                        // The text "null" is treated as no certificate, so the
                                        // Maybe completes empty instead of emitting it.
                                        if(licString != "null") {
                                            emitter.onSuccess(licString)
                                        } else {
                                            emitter.onComplete()
                                        }
                                    } catch (e: JSONException) {
                                        emitter.onError(e)
                                    }
                                } else -> {
                                    // Any other status, for example 404 or 500, completes empty,
                                    // the same outcome a subscriber sees for a "null" certificate.
                                    emitter.onComplete()
                                }
                            }
                        }
                    })
        }
    }


}
