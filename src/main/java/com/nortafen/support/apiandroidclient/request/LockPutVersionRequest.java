/*
 * Reports a lock's version by sending a JSON object with one version key to /Locks/{lockId}, with
 * request type 2 and account-based authorization. A build failure yields a null request.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;

import java.util.UUID;

import org.json.JSONObject;

public class LockPutVersionRequest extends BaseRequest<JSONObject> {
	public static final String REQUEST_NAME = buildFailureAction("LockPutVersionRequest");
	public static final String RESPONSE_NAME = buildSuccessAction("LockPutVersionRequest");

	private String lockId;
	private String version;

	public LockPutVersionRequest(UUID lockId, String version) {
		// Stores the lock id as text; a null UUID throws here.
		this.lockId = lockId.toString();
		// A null version is dropped by org.json, which leaves an empty JSON object as the body.
		this.version = version;
	}

	@Override
	public ApiRequest createConnection(Context context) {
		ApiRequest api = null;
		try {
			JSONObject payload = new JSONObject().put("version", version);

			api = new ApiRequest(
					context,
					"/Locks/" + lockId,
					payload.toString(),
					2,
					new AuthorizationHeaderProvider(apiClient, context),
					apiClient
			);
		} catch (Exception e) {
			// ignored, no request is returned
		}
		return api;
	}

	@Override
	public String getFailureAction() {
		return REQUEST_NAME;
	}

	@Override
	public String getSuccessAction() {
		return RESPONSE_NAME;
	}
}
