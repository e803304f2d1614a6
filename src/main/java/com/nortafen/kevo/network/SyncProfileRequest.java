/*
 * On a successful version-update response, reloads the key list from its payload; the superclass
 * handler is never called, and a null or failed response does nothing.
 */
package com.nortafen.kevo.network;

import android.content.Context;

import com.nortafen.kevo.lockstate.KeyListLoader;
import com.nortafen.support.apiandroidclient.request.LockPutVersionRequest;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Reloads the key list from a successful response.
 */
public class SyncProfileRequest extends LockPutVersionRequest
{
    public SyncProfileRequest(UUID lockUuid, String version)
    {
        super(lockUuid, version);
    }

    @Override
    protected void handleResponse(Context context, KevoResponse<JSONObject> response)
    {
        // Null is checked first, so isSuccess is never called on a missing response.
        if (response != null && response.isSuccess())
        {
            KeyListLoader.loadKeys(context, response.getPayload(), false, apiClient);
        }
    }
}
