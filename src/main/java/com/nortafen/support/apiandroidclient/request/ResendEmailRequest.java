/*
 * Asks the server to confirm a user's email by sending {"action":"Confirm"} to that user's Emails
 * path, reporting through the resend success and failure actions.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;

import org.json.JSONObject;

public class ResendEmailRequest extends BaseRequest<JSONObject> {
    public static final String failAction = buildFailureAction("UserResendEmailRequest");
    public static final String successAction = buildSuccessAction("UserResendEmailRequest");

    private String userId;

    public ResendEmailRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public ApiRequest createConnection(Context context) {
        ApiRequest request = null;
        try {
            JSONObject json = new JSONObject();
            json.put("action", "Confirm");

            // The user id comes from the constructor rather than from the stored account, so the
            // caller-supplied id is used as given.
            request = new ApiRequest(context,
                    "/Users/" + userId + "/Emails",
                    json.toString(),
                    2,
                    new AuthorizationHeaderProvider(apiClient, context),
                    apiClient);
        } catch (Exception e) {
        }

        // Null when building fails, since the catch block discards the exception.
        return request;
    }

    @Override
    protected String getFailureAction() {
        return failAction;
    }

    @Override
    protected String getSuccessAction() {
        return successAction;
    }
}
