/*
 * Abstract holder of the device list from the locks endpoint; LocksPayload is the concrete type
 * both for instances built by of and for JSON-decoded ones.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.List;

public abstract class LocksResponse {

    public abstract List<Device> getLocks();

    public static LocksResponse of(Device device) {
        List<Device> devices = new ArrayList<>();
        devices.add(device);
        return new LocksPayload(devices);
    }

    public static JsonAdapter<LocksResponse> jsonAdapter(Moshi moshi) {
        return new LocksPayload.LocksPayloadJsonAdapter(moshi);
    }
}
