/*
 * Abstract JSON model for a permission with id, expiry, entity id, certificate and shared secret
 * under snake_case keys; jsonAdapter returns the nested PermissionAdapter built from the given
 * Moshi.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Permission {

    @Json(name = "id")
    public abstract String getId();

    @Json(name = "expiry")
    public abstract String getExpiry();

    @Json(name = "entity_id")
    public abstract String getEntityId();

    @Json(name = "certificate")
    public abstract String getCertificate();

    @Json(name = "shared_secret")
    public abstract String getSharedSecret();

    public static JsonAdapter<Permission> jsonAdapter(Moshi moshi) {
        return new AutoValue_Permission.PermissionAdapter(moshi);
    }
}
