/*
 * Sends the current and new password as JSON to the path of the account's user id and reports
 * through the password success and failure actions; both values are final, fixed at construction.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;

import org.json.JSONObject;

public class PutPasswordRequest extends BaseRequest<JSONObject> {
    public static final String failAction = buildFailureAction("UserPutPassword");
    public static final String successAction = buildSuccessAction("UserPutPassword");

    private final String password;
    private final String newPassword;

    public PutPasswordRequest(String password, String newPassword) {
        this.password = password;
        this.newPassword = newPassword;
    }

    @Override
    public ApiRequest createConnection(Context context) {
        ApiRequest request = null;
        try {
            // Exceptions from building the body or looking up the user id are swallowed, returning
            // null so no request runs and no broadcast is sent.
            JSONObject json = new JSONObject();
            json.put("password", password);
            json.put("newPassword", newPassword);

            request = new ApiRequest(context,
                    "/Users/" + getAccessToken(context), json.toString(),
                    2, new AuthorizationHeaderProvider(apiClient, context), apiClient);
        } catch (Exception e) {
        }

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
