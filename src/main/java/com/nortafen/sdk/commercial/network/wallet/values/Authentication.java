/*
 * Abstract JSON model for an id and a shared secret; jsonAdapter returns the Moshi adapter from
 * the nested AuthenticationAdapter class, built with the given Moshi instance.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Authentication {

    @Json(name = "id")
    public abstract String getId();

    @Json(name = "shared_secret")
    public abstract String getSharedSecret();

    public static JsonAdapter<Authentication> jsonAdapter(Moshi moshi) {
        return new AutoValue_Authentication.AuthenticationAdapter(moshi);
    }
}
