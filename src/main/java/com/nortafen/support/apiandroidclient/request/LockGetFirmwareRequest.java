/*
 * Fetches firmware for one lock and announces the result through a local broadcast.
 * createConnection() builds an empty-bodied request of type 0 to /Locks/{lockId}/Firmwares.
 * handleResponse() turns a successful payload into a SUCCESS_ACTION intent carrying the
 * certificate, image and version strings, and anything else into a bare FAILURE_ACTION intent.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;
import com.nortafen.support.apiandroidclient.response.KevoResponse;
import com.nortafen.support.util.Logger;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LockGetFirmwareRequest extends BaseRequest<JSONObject> {

	public static final String SUCCESS_ACTION = buildSuccessAction("LockGetFirmwareRequest");
	public static final String FAILURE_ACTION = buildFailureAction("LockGetFirmwareRequest");

	private String lockId;

	public LockGetFirmwareRequest(UUID lockId) {
		// The lock id is stored as its string form; a null UUID throws here.
		this.lockId = lockId.toString();
	}

	@Override
	public ApiRequest createConnection(Context context) {
		return new ApiRequest(
				context,
				"/Locks/" + lockId + "/Firmwares",
				"",
				0,
				new AuthorizationHeaderProvider(apiClient, context),
				apiClient
		);
	}

	@Override
	protected void handleResponse(Context context, KevoResponse<JSONObject> response) {
		LocalBroadcastManager broadcastManager =
				LocalBroadcastManager.getInstance(context);

		if (response != null && response.isSuccess()) {
			try {
				JSONObject payload = response.getPayload();

				Intent successIntent = new Intent(SUCCESS_ACTION);
				// getString throws JSONException if any of the three keys is missing. A partial
				// payload therefore sends only the failure broadcast, never a half-filled success
				// intent.
				successIntent.putExtra("com.nortafen.kevo.LOCK_FIRMWARE_HEADER_KEY", payload.getString("certificate"));
				successIntent.putExtra("com.nortafen.kevo.LOCK_FIRMWARE_IMAGE_KEY", payload.getString("image"));
				successIntent.putExtra("com.nortafen.kevo.LOCK_VERSION_KEY", payload.getString("version"));
				broadcastManager.sendBroadcast(successIntent);
			} catch (JSONException e) {
				Logger.wtf("Failed to parse response!", e);
				broadcastManager.sendBroadcast(new Intent(FAILURE_ACTION));
			}
		} else {
				broadcastManager.sendBroadcast(new Intent(FAILURE_ACTION));
		}
	}
}
