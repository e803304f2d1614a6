/*
 * Declares the admin value by its id and returns the Moshi adapter that reads and writes it as
 * {"id": ...}.
 */
package com.nortafen.sdk.commercial.network.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class GsonAutoValueAdmin {
    @Json(name = "id")
    public abstract String getId();

    public static JsonAdapter<GsonAutoValueAdmin> jsonAdapter(Moshi moshi) {
        return new GsonAutoValueAdminValue.GsonAutoValueAdminJsonAdapter(moshi);
    }
}
