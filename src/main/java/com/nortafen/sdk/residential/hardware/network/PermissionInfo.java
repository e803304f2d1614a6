/*
 * Abstract record of an id, a value and a name, whose JSON is handled by the GatewayInfoJson
 * adapter that jsonAdapter returns.
 */
package com.nortafen.sdk.residential.hardware.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class PermissionInfo {

    public static JsonAdapter<PermissionInfo> jsonAdapter(Moshi moshi) {

        return new GatewayInfoJson.GatewayInfoJsonAdapter(moshi);
    }

    public abstract String getId();

    public abstract String getValue();

    public abstract String getName();
}
