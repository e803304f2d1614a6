/*
 * Abstract JSON model for a list of credentials under the key items; jsonAdapter builds its Moshi
 * adapter from the nested GetCredentialsResponseAdapter class.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

public abstract class GetCredentialsResponse {

    @Json(name = "items")
    public abstract List<DeviceCredential> getItems();

    public static JsonAdapter<GetCredentialsResponse> jsonAdapter(Moshi moshi) {
        return new AutoValue_GetCredentialsResponse.GetCredentialsResponseAdapter(moshi);
    }
}
