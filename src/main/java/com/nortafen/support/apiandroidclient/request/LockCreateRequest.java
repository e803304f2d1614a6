/*
 * Builds the request that registers a lock. Its JSON payload holds the lock's name, brand,
 * certificates, version, time offset and an optional zipcode. It is sent to /Locks with request
 * type 1 and account-based authorization, and a payload error is logged and yields a null request.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.auth.AuthorizationHeaderProvider;

import org.json.JSONObject;

public class LockCreateRequest extends BaseRequest<JSONObject> {
	/**
	 * getFailureAction returns the action built with buildFailureAction, and getSuccessAction the
	 * one built with buildSuccessAction.
	 */
	public static final String REQUEST_NAME = buildFailureAction("LockCreateRequest");
	public static final String RESPONSE_NAME = buildSuccessAction("LockCreateRequest");

	private String lockVersion;
	private String lockName;
	private String deviceCertificate;
	private String sessionCertificate;
	private String hardwareCertificate;
	private String zipcode;
	private double timeOffset;
	private String brand;

	@Override
	public ApiRequest createConnection(Context context) {
		ApiRequest api = null;
		try {
			JSONObject payload = new JSONObject()
					.put("clientId","")
					.put("name", lockName);

			if (brand != null) {
				payload.put("brand", brand);
			} else {
				// Without a brand, the number 0 is sent instead of a string.
				payload.put("brand", 0);
			}

			// org.json drops any key whose value is null. A NaN or infinite timeOffset makes put
			// throw JSONException, which is caught below, so null is returned.
			payload.put("description", "")
					.put("deviceCert", deviceCertificate)
					.put("hardwareCert", hardwareCertificate)
					.put("sessionCert", sessionCertificate)
					.put("lockVersion", lockVersion)
					.put("timeOffset", timeOffset);

			if (zipcode != null) {
				payload.put("zipcode", zipcode);
			}
			api = new ApiRequest(
					context,
					"/Locks",
					payload.toString(),
					1,
					new AuthorizationHeaderProvider(apiClient, context),
					apiClient
			);
		} catch (Exception e) {
			Logger.exception(e);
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
