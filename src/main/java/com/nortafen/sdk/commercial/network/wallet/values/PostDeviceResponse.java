/*
 * Declares an immutable value holding an id, a signed certificate and an Authentication, read and
 * written by the adapter in PostDeviceResponseValue.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

@AutoValue
public abstract class PostDeviceResponse {
	public static JsonAdapter<PostDeviceResponse> adapter(Moshi moshi) {
		return new PostDeviceResponseValue.PostDeviceResponseAdapter(moshi);
	}

	@Json(name="id")
	public abstract String getId();

	/**
	 * The JSON key is certificate, even though the getter says signed.
	 */
	@Json(name="certificate")
	public abstract String getSignedCertificate();

	@Json(name="authentication")
	public abstract Authentication getAuthentication();
}
