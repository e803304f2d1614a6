/*
 * Posts an eKey to its lock's permissions endpoint: createConnection serializes the eKey into a
 * JSON body and builds the ApiRequest, and on failure a local broadcast carries any error payload
 * to listeners of the fail action.
 */
package com.nortafen.kevo.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.kevo.sendekey.model.Ekey;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;
import com.nortafen.support.apiandroidclient.request.BaseRequest;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SendEkeyRequest extends BaseRequest
{
    private final Ekey ekey;

    public SendEkeyRequest(Ekey ekey)
    {
        this.ekey = ekey;
    }

    @Override
    public ApiRequest createConnection(Context context)
    {
        JSONObject requestBody = buildRequestBody(ekey);

        // The path embeds the eKey's lock UUID, and the same apiClient goes both to the header
        // provider and to the request itself.
        return new ApiRequest(context,
                "/Locks/" + ekey.getUuid() + "/Permissions",
                requestBody.toString(),
                1,
                new AuthorizationHeaderProvider(apiClient, context),
                apiClient);
    }

    @Override
    public void broadcastFailure(Context context, BaseRequest request, KevoResponse response)
    {
        // The intent always carries the fail action; errorJson is added only when the response has
        // a payload, so receivers must allow it to be absent.
        Intent intent = new Intent(getFailureAction());
        Object payload = response.getPayload();
        if (payload != null)
        {
            intent.putExtra("errorJson", payload.toString());
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public String getFailureAction()
    {
        return "com.nortafen.kevo.request.KevoLockSendEkeyRequest.FAIL";
    }

    @Override
    public String getSuccessAction()
    {
        return "com.nortafen.kevo.request.KevoLockSendEkeyRequest.SUCCESS";
    }

    /**
     * Creates the request body for the given ekey.
     *
     * @param ekey The ekey to serialize as a JSON request body
     * @return The ekey data formatted as a JSON object
     */
    static JSONObject buildRequestBody(Ekey ekey)
    {
        JSONObject body = new JSONObject();

        try
        {
            // Fields are filled as written here, toUsername from getSender, type from getRecipient
            // and message from getDescription, so changing a getter means checking this mapping.
            body.put("toUsername", ekey.getSender());
            body.put("name", ekey.getName());
            body.put("type", ekey.getRecipient());
            body.put("message", ekey.getDescription());
            body.put("start", ekey.getStartSchedule());
            body.put("end", ekey.getEndSchedule());
        }
        catch (JSONException e)
        {
            // The body keeps the keys put before the failure, and it is still returned and sent.
            Logger.error("Unable to build request body.");

            // This request body may be invalid.
        }

        return body;
    }
}
