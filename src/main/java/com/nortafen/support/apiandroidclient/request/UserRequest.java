/*
 * Updates a user's profile by serializing a UserPayload with Gson and sending it to
 * /Users/{userId} with request type 2. The success and failure actions are rebuilt on each call
 * from the fixed TYPE string.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.google.gson.Gson;
import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;
import com.nortafen.support.apiandroidclient.response.KevoResponse;
import com.nortafen.support.util.Logger;

import org.json.JSONObject;

public class UserRequest extends BaseRequest<JSONObject> {
	public static final String TYPE = "a";

	private final String userId;
	private final Gson gson;
	private final UserPayload payload;

	public UserRequest(String userId, Gson gson, UserPayload payload) {
		this.userId = userId;
		this.gson = gson;
		this.payload = payload;
	}

	@Override
	public ApiRequest createConnection(Context context) {
		// A Gson with default settings leaves out null fields, so only the supplied profile values
		// are sent.
		String jsonString = gson.toJson(payload);
		Logger.verbose("payload: " + jsonString);
		return new ApiRequest(
				context,
				"/Users/" + userId,
				jsonString,
				2,
				new AuthorizationHeaderProvider(apiClient, context),
				apiClient
		);
	}

	@Override
	protected void handleResponse(Context ctx, KevoResponse<JSONObject> response) {
		super.handleResponse(ctx, response);

		// Logging happens only after the base class handling has run.
		Logger.verbose(response.toString());
	}

	@Override
	protected String getSuccessAction() {
		return buildSuccessAction(TYPE);
	}

	@Override
	protected String getFailureAction() {
			return buildFailureAction(TYPE);
	}

	public static class UserPayload {

		private final String givenName;
		private final String familyName;
		private final String emailAddress;
		private final String phoneNumber;

		/**
		 * The arguments come in phone, email, given, family order, unlike the field order. The
		 * field names become the JSON keys.
		 */
		public UserPayload(String phoneNumber, String emailAddress, String givenName, String familyName) {
			this.givenName = givenName;
			this.familyName = familyName;
			this.emailAddress = emailAddress;
			this.phoneNumber = phoneNumber;
		}
	}
}
