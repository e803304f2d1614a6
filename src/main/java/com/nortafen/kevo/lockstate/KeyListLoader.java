/*
 * Passes the profile JSON, sanity-check flag and auth provider unchanged to
 * JsonKeyHelper.syncLocks and returns the lock list it produces.
 */
package com.nortafen.kevo.lockstate;

import android.content.Context;

import com.nortafen.sdk.support.cache.JsonKeyHelper;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.support.apiandroidclient.ApiClientFactory;

import org.json.JSONObject;

import java.util.List;

public class KeyListLoader {

    public static List<Lock2> loadKeys(Context context, JSONObject profile, boolean sanityCheck, ApiClientFactory authProvider) {
        return JsonKeyHelper.syncLocks(context, profile, sanityCheck, authProvider);
    }
}
