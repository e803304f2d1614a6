/*
 * Abstract server reply holding a list of LockEventJson entries, with a factory for the
 * GetEventsJson adapter that handles its JSON.
 */
package com.nortafen.sdk.residential.hardware.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

public abstract class LockEventsResponse {

    public static JsonAdapter<LockEventsResponse> jsonAdapter(Moshi moshi) {

        return new GetEventsJson.GetEventsJsonAdapter(moshi);
    }

    public abstract List<LockEventJson> getEvents();
}
