/*
 * Updates the current user's first and last name by sending a JSON body to the path of the
 * account's user id, reporting through the details success and failure actions.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;

import org.json.JSONObject;

public class PutDetailsRequest extends BaseRequest<JSONObject> {
    public static final String failAction = buildFailureAction("UserPutDetails");
    public static final String successAction = buildSuccessAction("UserPutDetails");

    protected String firstName;
    protected String lastName;

    public PutDetailsRequest(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public ApiRequest createConnection(Context context) {
        ApiRequest request = null;

        try {
            // Builds {"profile":{"firstname":..,"lastname":..},"statistic":{}}; org.json drops a
            // key whose value is null, so a null name is left out of the profile object.
            JSONObject profileJson = new JSONObject();
            profileJson.put("firstname", firstName);
            profileJson.put("lastname", lastName);
            JSONObject statisticJson = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("profile", profileJson);
            json.put("statistic", statisticJson);

            request = new ApiRequest(context,
                    "/Users/" + getAccessToken(context),
                    json.toString(),
                    2,
                    new AuthorizationHeaderProvider(apiClient, context),
                    apiClient);
        } catch (Exception e) {
            // On failure the exception is logged and null is returned, which the background call
            // treats as a null connection.
            Checks.logException(e);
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
