/*
 * Sends a first and last name update through the inherited request and, on a successful response,
 * writes the same two names into the Profile table row whose UserID matches the value from
 * getAccessToken, opening SecureDatabase with the inherited apiClient.
 */
package com.nortafen.sdk.support.profile;

import android.content.ContentValues;
import android.content.Context;

import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.support.apiandroidclient.request.PutDetailsRequest;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import org.json.JSONObject;

public class ProfileUpdateCallback extends PutDetailsRequest {
	public ProfileUpdateCallback(String firstName, String lastName) {
		super(firstName, lastName);
	}

	@Override
	protected void handleResponse(Context context, KevoResponse<JSONObject> response) {

		if (null != response && response.isSuccess()) {

			ContentValues values = new ContentValues();
			values.put("FirstName", firstName);
			values.put("LastName", lastName);

			// When this returns null the quote escape is skipped and the string concatenation
			// below yields the filter UserID='null'.
			String userId = getAccessToken(context);
			// Escape quotes so the id stays inside the SQL string literal
			if (userId != null) {
				userId = userId.replace("'", "''");
			}
			SecureDatabase.getInstance(context, apiClient).update("Profile", values, "UserID='" + userId + "'");
		}
	}
}
