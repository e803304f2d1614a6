/*
 * Sends the current and new password as JSON to the current account's user path, with the same
 * call shape as PutPasswordRequest but its own broadcast action names.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;

import org.json.JSONObject;

public class PutNewPasswordRequest extends BaseRequest<JSONObject> {
    public static final String failAction = buildFailureAction("UserPutNewPassword");
    public static final String successAction = buildSuccessAction("UserPutNewPassword");

    private String password;
    private String newPassword;

    public PutNewPasswordRequest(String password, String newPassword) {
        this.password = password;
        this.newPassword = newPassword;
    }

    @Override
    public ApiRequest createConnection(Context context) {
        ApiRequest request = null;
        try {
            // Produces {"password":...,"newPassword":...}; any exception, including one from the
            // user id lookup, is swallowed and leaves the request null.
            JSONObject json = new JSONObject().put("password", password).put("newPassword", newPassword);
            request = new ApiRequest(context,
                    "/Users/" + getAccessToken(context), json.toString(),
                    2, new AuthorizationHeaderProvider(apiClient, context), apiClient);
        } catch (Exception e) {
        }

        // A null return makes the background call log an error and stop without any broadcast.
        return request;
    }

    @Override
    public String getFailureAction() {
        return failAction;
    }

    @Override
    public String getSuccessAction() {
        return successAction;
    }
}
