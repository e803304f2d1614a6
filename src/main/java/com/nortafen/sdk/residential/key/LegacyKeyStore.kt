/*
 * Forwards a key JSON object to JsonKeyHelper.syncLocks with the held context.
 */
package com.nortafen.sdk.residential.key

import android.content.Context
import com.nortafen.sdk.commercial.network.AccountDataProvider
import com.nortafen.sdk.support.cache.JsonKeyHelper
import com.nortafen.support.apiandroidclient.ApiClientFactory
import org.json.JSONObject

internal class LegacyKeyStore(
    private val context: Context,
    private val accountProvider: AccountDataProvider
) {
  fun addKey(jsonObject: JSONObject) {
    // The provider must also implement ApiClientFactory, or this cast throws ClassCastException on
    // each call.
    JsonKeyHelper.syncLocks(
        context, jsonObject, false, accountProvider as ApiClientFactory
    )
  }
}
