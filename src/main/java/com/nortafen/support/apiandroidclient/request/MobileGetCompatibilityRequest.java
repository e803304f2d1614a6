/*
 * Requests /Mobile/Compatibility with an empty body and request type 0. The request is signed by
 * an ApplicationSigner built from the subclass's Endpoints path and host, rather than by account
 * credentials.
 */
package com.nortafen.support.apiandroidclient.request;

import android.content.Context;

import com.nortafen.sdk.residential.network.auth.ApplicationSigner;
import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.Endpoints;

import org.json.JSONObject;

public abstract class MobileGetCompatibilityRequest extends BaseRequest<JSONObject> {

	public static final String REQUEST_NAME = buildFailureAction("MobileGetCompatibilityRequest");
	public static final String RESPONSE_NAME = buildSuccessAction("MobileGetCompatibilityRequest");

	@Override
	public ApiRequest createConnection(Context context) {
		return new ApiRequest(
				context,
				"/Mobile/Compatibility",
				"",
				0,
				new ApplicationSigner(getCredentials().getPath(), getCredentials().getHost()),
				apiClient
				);
	}

	@Override
	public String getSuccessAction() {
		return RESPONSE_NAME;
	}

	@Override
	public String getFailureAction() {
		return REQUEST_NAME;
	}

	/**
	 * Called twice in each createConnection(), so it must return a non-null value each time.
	 */
	protected abstract Endpoints getCredentials();
}
