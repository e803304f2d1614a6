package com.nortafen.sdk.residential.hardware.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * One entry of a lock's event history as the server returns it.
 */
public abstract class LockEventJson {

    @SuppressWarnings("unchecked")
    public static JsonAdapter<LockEventJson> jsonAdapter(Moshi moshi) {
        // Decoding uses AutoValueLockEventJson.LockEventJsonAdapter.
        return new AutoValueLockEventJson.LockEventJsonAdapter(moshi);
    }

    /**
     * Every field is a plain string as the server sends it; nothing is parsed or validated here.
     */
    public abstract String getId();

    public abstract String eventType();

    public abstract String getPerformer();

    public abstract String getReceiver();

    public abstract String getTarget();

    public abstract String getTimeStamp();
}
