/*
 * Fetches a user record by the id given at construction, signed with the account authorization
 * header, and reports through the profile success and failure broadcast actions.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;

import org.json.JSONObject;

public class GetProfileRequest extends BaseRequest<JSONObject> {
    public static final String failAction = buildFailureAction("UserGetProfileRequest");
    public static final String successAction = buildSuccessAction("UserGetProfileRequest");

    private String userId;
    public GetProfileRequest(String userId) {
        this.userId = userId;
    }

    @Override
    public ApiRequest createConnection(Context context) {
        ApiRequest request = null;
        try {
            request = new ApiRequest(context,
                    "/Users/" + userId, "", 0,
                    new AuthorizationHeaderProvider(apiClient, context), apiClient);

        } catch (Exception e) {
        }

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
