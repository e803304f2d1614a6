/*
 * Renames a lock by sending a JSON body with the new name to
 * /Locks/{lockId}/Permissions/{permissionId}, with request type 2. Its action names derive from
 * LockChangeNameRequest, and a build failure yields a null request.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;

import java.util.UUID;

import org.json.JSONObject;

public class LockRenameRequest extends BaseRequest<JSONObject> {
	public static final String REQUEST_NAME = buildFailureAction("LockChangeNameRequest");
	public static final String RESPONSE_NAME = buildSuccessAction("LockChangeNameRequest");

	private String lockName;
	private String lockId;
	private String permissionId;


	public LockRenameRequest(UUID lockId, String lockName, String permissionId) {
		this.lockId = lockId.toString();
		this.lockName = lockName;
		this.permissionId = permissionId;
	}

	@Override
	public ApiRequest createConnection(Context context) {
		ApiRequest api = null;

		try {
			JSONObject payload = new JSONObject()
					.put("name", lockName);

			// The path goes through the caller's permission rather than the lock alone, so
			// permissionId must be set; a null one becomes the text null in the path.
			api =  new ApiRequest(
					context,
					"/Locks/" + lockId + "/Permissions/" + permissionId,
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
