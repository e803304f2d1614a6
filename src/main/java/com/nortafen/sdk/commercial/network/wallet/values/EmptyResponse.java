/*
 * Declares a property-less value type whose Moshi adapter, built by EmptyResponseImpl, is obtained
 * through the static adapter method.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * Response body that carries no fields.
 */
@AutoValue
abstract public class EmptyResponse {
	public static JsonAdapter<EmptyResponse> adapter(Moshi moshi) {
		return new EmptyResponseImpl.EmptyResponseImplAdapter(moshi);
	}
}
