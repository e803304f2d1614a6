/*
 * Asks the server to verify a lock permission against a challenge certificate and broadcasts the
 * outcome locally. createConnection() sends the certificate to
 * /Locks/{lockId}/Permissions/{permissionId}/Verify with request type 2. handleResponse() always
 * sends exactly one broadcast: either SUCCESS_ACTION with the returned challenge hash and the lock
 * id, or FAILURE_ACTION with no extras.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LockVerifyPermissionRequest extends BaseRequest<JSONObject> {

	public static final String FAILURE_ACTION = buildFailureAction("LockVerifyPermissionRequest");
	public static final String SUCCESS_ACTION = buildSuccessAction("LockVerifyPermissionRequest");

	private String challengeCertificate;
	private String lockId;
	protected String permissionId;

	public LockVerifyPermissionRequest(UUID lockId, String permissionId, String challengeCertificate) {
		this.lockId = lockId.toString();
		this.permissionId = permissionId;
		this.challengeCertificate = challengeCertificate;
	}

	@Override
	public ApiRequest createConnection(Context context) {
		ApiRequest api = null;

		try {
			JSONObject payload = new JSONObject()
					.put("challengeCertificate", challengeCertificate);
			api = new ApiRequest(
					context,
					"/Locks/" + lockId + "/Permissions/" + permissionId + "/Verify",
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
	protected void handleResponse(Context context, KevoResponse<JSONObject> response) {
		// Starts as the failure intent despite its name, so a null or unsuccessful response falls
		// through to a failure broadcast without a separate branch.
		Intent successIntent = new Intent(FAILURE_ACTION);
		LocalBroadcastManager broadcastManager =
				LocalBroadcastManager.getInstance(context);


		if (response != null && response.isSuccess()) {
			JSONObject payload = response.getPayload();
			successIntent = new Intent(SUCCESS_ACTION);

			try {
				// getString throws when challengeHash is missing, before the lock id extra is
				// added.
				successIntent.putExtra("com.nortafen.kevo.LOCK_CHALLENGE_CERT_KEY", payload.getString("challengeHash"));
				//also copy the lock id so the listener can check it as well
				successIntent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", UUID.fromString(lockId));
			} catch (JSONException e) {
				// the response carries no usable challenge hash, report a failure
				successIntent = new Intent(FAILURE_ACTION);
			}
		}
		broadcastManager.sendBroadcast(successIntent);
	}
}
