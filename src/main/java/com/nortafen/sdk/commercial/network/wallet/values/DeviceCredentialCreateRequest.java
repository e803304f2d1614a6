package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * The JSON body of a request to create a {@link DeviceCredential}.
 */
public abstract class DeviceCredentialCreateRequest {
    /**
     * This getter is package-private, so only this package reads the token.
     */
    @Json(name = "token")
    abstract String getToken();

    /**
     * Returns the generated adapter that serializes the token field.
     */
    public static JsonAdapter<DeviceCredentialCreateRequest> jsonAdapter(Moshi moshi) {
        return new AutoValue_DeviceCredentialCreateRequest.DeviceCredentialCreateRequestAdapter(moshi);
    }
}
