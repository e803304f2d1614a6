/*
 * Lets the permission request's own handling run first and then, on success, reloads the key list
 * from the same payload.
 */
package com.nortafen.kevo.network;

import android.content.Context;

import com.nortafen.kevo.lockstate.KeyListLoader;
import com.nortafen.support.apiandroidclient.request.LockPermissionRequest;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Reloads the key list from a successful response.
 */
public class SyncPermissionsRequest extends LockPermissionRequest
{
    public SyncPermissionsRequest(UUID lockUuid, String lockId, String permissionId)
    {
        super(lockUuid, lockId, permissionId);
    }

    @Override
    protected void handleResponse(Context context, KevoResponse<JSONObject> response)
    {
        // Runs for every response, including null and failed ones, before the reload below.
        super.handleResponse(context, response);

        if (response != null && response.isSuccess())
        {
            // The reload sees the payload after the superclass has handled it.
            KeyListLoader.loadKeys(context, response.getPayload(), false, apiClient);
        }
    }
}
