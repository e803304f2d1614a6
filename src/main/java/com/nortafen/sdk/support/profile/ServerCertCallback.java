/*
 * Handles the server certificate response by first letting the parent handle it, then asking the
 * subclass for a SingleEmitter and settling it: on success it stores the payload's
 * serverPublicCertificate string through a ServerKeyHolder and emits SingletonHolder.INSTANCE,
 * otherwise it emits an error.
 */
package com.nortafen.sdk.support.profile;

import android.content.Context;

import com.nortafen.sdk.common.util.SingletonHolder;
import com.nortafen.sdk.support.lockdata.PreferenceStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;
import com.nortafen.support.apiandroidclient.request.GetServerCertificateRequest;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import io.reactivex.SingleEmitter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerCertCallback extends GetServerCertificateRequest {
	@Override
	protected void handleResponse(Context context, KevoResponse<JSONObject> response) {
		super.handleResponse(context, response);
		SingleEmitter<SingletonHolder> result = createResult();
		if (null != response && response.isSuccess()) {
			JSONObject payload = response.getPayload();
			try {
				PreferenceStore store = new PreferenceStore(context, ServerKeyHolder.class.getSimpleName());
				ServerKeyHolder serverKeyStore = new ServerKeyHolder(store);
				// A payload without serverPublicCertificate throws JSONException here, so nothing
				// is stored and the emitter gets an error wrapping that exception.
				serverKeyStore.setServerKey(payload.getString("serverPublicCertificate"));
				result.onSuccess(SingletonHolder.INSTANCE);
			} catch (JSONException e) {
				result.onError(new Throwable("Failed to get server public cert!", e));
			}
		} else {
			result.onError(new Throwable("Failed to get server public cert!"));
		}
	}

	protected abstract SingleEmitter<SingletonHolder> createResult();
}
