/*
 * Sets a time window on a lock permission. It reuses the parent's permission path and request type
 * 2, but sends a body holding only start and end. It reports under its own action names, built
 * from LockChangeTimeLimitedEkeyPermissionRequest.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;

import java.util.UUID;

import org.json.JSONObject;

/**
 *   This sub class of LockPermissionRequest sets the action responses and requests
 */
public class LockTimeLimitedPermissionRequest extends LockPermissionRequest {
    /**
     * The parent's REQUEST_NAME and RESPONSE_NAME remain inherited statics; the overridden getters
     * below return these instead.
     */
    public static final String REQUEST_NAME2 = buildFailureAction("LockChangeTimeLimitedEkeyPermissionRequest");
    public static final String RESPONSE_NAME2 = buildSuccessAction("LockChangeTimeLimitedEkeyPermissionRequest");

    private String startTime;
    private String endTime;

    public LockTimeLimitedPermissionRequest(UUID lockId, String permissionId, String startTime, String endTime) {

        // Passes TimeLimited as the permission type; the body built in createConnection() carries
        // only start and end.
        super(lockId,permissionId,"TimeLimited");
        // Both times are sent as the given strings, and org.json drops a null one from the body.
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public ApiRequest createConnection(Context context) {
        ApiRequest api = null;

        try {
            JSONObject payload = new JSONObject()
                    .put("start", startTime)
                    .put("end", endTime);

            api = new ApiRequest(
                    context,
                    getPermissionPath(),
                    payload.toString(),
                    2,
                    new AuthorizationHeaderProvider(apiClient, context),
                    apiClient
            );
        } catch (Exception e) {
            // ignored, no request is returned
        }

        return api;
    }

    @Override
    public String getFailureAction() {
        return REQUEST_NAME2;
    }

    @Override
    public String getSuccessAction() {
        return RESPONSE_NAME2;
    }
}
