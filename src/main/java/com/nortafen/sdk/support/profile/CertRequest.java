/*
 * Fetches a user's profile through the inherited request and, only when a non-null response
 * reports success, hands its JSON payload and the inherited apiClient to
 * UserProfileStore.saveUser; a failed or missing response leaves stored data untouched.
 */
package com.nortafen.sdk.support.profile;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.sdk.support.cache.UserProfileStore;
import com.nortafen.support.apiandroidclient.request.GetProfileRequest;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import org.json.JSONObject;

public class CertRequest extends GetProfileRequest {
	public CertRequest(String userId) {
		super(userId);
	}

	@Override
	protected void handleResponse(Context context, KevoResponse<JSONObject> response) {
		LocalBroadcastManager.getInstance(context);
		if (null != response && response.isSuccess()) {
			UserProfileStore.saveUser(context, response.getPayload(), apiClient);
		}
	}
}
