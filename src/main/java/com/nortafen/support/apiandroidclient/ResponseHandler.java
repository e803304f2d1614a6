/*
 * Callback that receives a server's JSON reply with a Context, optionally flagged as history.
 */
package com.nortafen.support.apiandroidclient;

import android.content.Context;

import org.json.JSONObject;

public interface ResponseHandler {
    void handleResponse(Context context, JSONObject response, boolean history);
    void handleResponse(Context context, JSONObject response);
}
