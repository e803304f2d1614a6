package com.nortafen.kevo.broadcast;

import android.content.Context;

import com.nortafen.kevo.lockstate.KeyListLoader;
import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;
import com.nortafen.support.apiandroidclient.request.BaseRequest;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import org.json.JSONObject;

/**
 * GET Users/{uid}/Locks: stores the user's locks and their permissions in the secure database,
 * then broadcasts SUCCESS (or FAIL).
 */
public class UserGetLocksRequest extends BaseRequest<JSONObject> {
    public static final String SUCCESS = buildSuccessAction("UserGetLocksRequest");
    public static final String FAIL = buildFailureAction("UserGetLocksRequest");

    @Override
    public ApiRequest createConnection(Context context) {
        // The value from getAccessToken fills the {uid} path segment.
        String path = "/Users/" + getAccessToken(context) + "/Locks";
        return new ApiRequest(context, path, "", 0,
                new AuthorizationHeaderProvider(apiClient, context), apiClient);
    }

    @Override
    protected void handleResponse(Context context, KevoResponse<JSONObject> response) {
        // A null or unsuccessful response leaves the stored locks unchanged.
        if (response != null && response.isSuccess()) {
            // The response holds the whole list, so locks missing from it are removed.
            KeyListLoader.loadKeys(context, response.getPayload(), true, apiClient);
        }
    }

    @Override
    protected String getSuccessAction() {
        return SUCCESS;
    }

    @Override
    protected String getFailureAction() {
        return FAIL;
    }
}
