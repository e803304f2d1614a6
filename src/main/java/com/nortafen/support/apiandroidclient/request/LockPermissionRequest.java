/*
 * Base for requests that change one permission on a lock. It sends a JSON body holding the
 * permission type to the path from getPermissionPath(), with request type 2 and account-based
 * authorization. Subclasses reuse that path and can replace the body and the action names. Any
 * failure while building returns null instead of a request.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;

import java.util.UUID;

import org.json.JSONObject;

/**
 *   A lockId, permissionId and permissionType are required at minimum.
 */
public abstract class LockPermissionRequest extends BaseRequest<JSONObject> {
    /**
     * Both action names come from the same base string, one through buildFailureAction and one
     * through buildSuccessAction.
     */
    public static final String REQUEST_NAME = buildFailureAction("LockChangeAdminEkeyPermissionRequest");
    public static final String RESPONSE_NAME = buildSuccessAction("LockChangeAdminEkeyPermissionRequest");

    protected String lockId;
    protected String permissionId;
    protected String permissionType;

    public LockPermissionRequest(UUID lockId, String permissionId, String permissionType) {
        this.lockId = lockId.toString();
        this.permissionId = permissionId;
        this.permissionType = permissionType;
    }

    @Override
    public ApiRequest createConnection(Context context) {
        ApiRequest api = null;

        try {
            // org.json drops the key when permissionType is null, so the body then becomes an
            // empty JSON object.
            JSONObject payload = new JSONObject()
                    .put("type", permissionType);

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
        return REQUEST_NAME;
    }

    @Override
    public String getSuccessAction() {
        return RESPONSE_NAME;
    }

    /**
     * Path of the lock permission this request targets.
     */
    protected String getPermissionPath(){
        // Plain concatenation: a null permissionId becomes the text null in the path.
        return "/Locks/"+lockId+"/Permissions/"+permissionId;
    }
}
