/*
 * Registers an RPU by sending its session certificate and firmware version, under the fixed name
 * My RPU, to /Rpus/{rpuId} with request type 1. Build failures are logged and return null.
 * handleResponse() here only logs the payload and sends no broadcast.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;
import com.nortafen.support.apiandroidclient.response.KevoResponse;
import com.nortafen.support.util.Logger;

import org.json.JSONObject;

public class RPUCreateRequest extends BaseRequest<JSONObject> {
	public static final String REQUEST_NAME = buildFailureAction("RPUCreateRequest");
	public static final String BROADCAST_ACTION = buildSuccessAction("RPUCreateRequest");

	private String sessionCertificate;
	private String firmwareVersion;
	private String rpuId;

	public RPUCreateRequest(String sessionCertificate, String firmwareVersion, String rpuId) {
		this.sessionCertificate = sessionCertificate;
		this.firmwareVersion = firmwareVersion;
		this.rpuId = rpuId;
	}

	@Override
	public ApiRequest createConnection(Context context) {
		try{
			JSONObject obj = new JSONObject();
			obj.put("name", "My RPU");
			// org.json drops null values rather than sending them as JSON null.
			obj.put("sessionCertificate", sessionCertificate);
			obj.put("firmwareVersion", firmwareVersion);
			// Logs the id and firmware version at verbose level.
			Logger.verbose(rpuId + " " + firmwareVersion);
			// The rpuId is concatenated as given, so a null id yields the path /Rpus/null.
			return new ApiRequest(
					context,
					"/Rpus/" + rpuId,
					obj.toString(),
					1,
					new AuthorizationHeaderProvider(apiClient, context),
					apiClient
					);
		} catch (Exception e) {
			Logger.wtf("Dang it Bobby!", e);
		}

		return null;
	}

	@Override
	protected void handleResponse(Context context, KevoResponse<JSONObject> response) {
		// A missing payload, like a null response, is silently ignored.
		if (response != null && response.getPayload() != null) {
			Logger.verbose(response.getPayload().toString());
		}
	}

	@Override
	public String getFailureAction() {
		return REQUEST_NAME;
	}

	@Override
	public String getSuccessAction() {
		return BROADCAST_ACTION;
	}
}
