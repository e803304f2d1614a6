/*
 * Overrides the time-limited permission request's response handling so that only a successful
 * response does anything: its payload reloads the key list, and the superclass handler never runs.
 */
package com.nortafen.kevo.network;

import android.content.Context;

import com.nortafen.kevo.lockstate.KeyListLoader;
import com.nortafen.support.apiandroidclient.request.LockTimeLimitedPermissionRequest;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Reloads the key list from a successful response.
 */
public class SyncLockRequest extends LockTimeLimitedPermissionRequest
{
    public SyncLockRequest(UUID lockUuid, String originalName, String newName, String timeStamp)
    {
        super(lockUuid, originalName, newName, timeStamp);
    }

    @Override
    protected void handleResponse(Context context, KevoResponse<JSONObject> response)
    {
        // The superclass handling is deliberately not invoked here.
        if (response != null && response.isSuccess())
        {
            // A null or failed response leaves the key list untouched, since this reload is the
            // only work done here.
            KeyListLoader.loadKeys(context, response.getPayload(), false, apiClient);
        }
    }
}
