/*
 * Handles a successful lock-rename response by reloading the key list from its payload, skipping
 * the superclass handler entirely; a failed or null response does nothing here.
 */
package com.nortafen.kevo.network;

import android.content.Context;

import com.nortafen.kevo.lockstate.KeyListLoader;
import com.nortafen.support.apiandroidclient.request.LockRenameRequest;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Reloads the key list from a successful response.
 */
public class SyncKeysRequest extends LockRenameRequest
{
    public SyncKeysRequest(UUID lockUuid, String lockName, String newLockName)
    {
        super(lockUuid, lockName, newLockName);
    }

    @Override
    protected void handleResponse(Context context, KevoResponse<JSONObject> response)
    {
        // The superclass handling is deliberately not invoked here.
        if (response != null && response.isSuccess())
        {
            // Runs only for non-null, successful responses; the false flag and apiClient are
            // passed on to the loader unchanged.
            KeyListLoader.loadKeys(context, response.getPayload(), false, apiClient);
        }
    }
}
