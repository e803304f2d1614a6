/*
 * Abstract event record sent to the server inside an EventBatch, with static factories for its
 * builder and Moshi adapter.
 */
package com.nortafen.sdk.residential.hardware.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class LockEvent {

    public static LockEventBuilder builder() {

        return new EventJsonBase.EventJsonBuilder();
    }

    public static JsonAdapter<LockEvent> jsonAdapter(Moshi moshi) {

        return new EventJson.EventJsonAdapter(moshi);
    }

    public abstract String getLockId();

    public abstract Integer getEventCode();

    public abstract Integer getEventSource();

    /**
     * As filled by LockEventUploadJob, a fraction made from a percentage: 85 becomes 0.85.
     */
    public abstract Double getBatteryLevel();

    public abstract String getUserId();

    /**
     * Set by LockEventUploadJob from the TIMESTAMP_KEY extra with no conversion.
     */
    public abstract Long getTimestamp();

    /**
     * Each setter returns the builder so calls chain before build.
     */
    public static abstract class LockEventBuilder {
        public abstract LockEventBuilder setLockId(String value);

        public abstract LockEventBuilder setEventCode(Integer value);

        public abstract LockEventBuilder setEventSource(Integer value);

        public abstract LockEventBuilder setBatteryLevel(Double value);

        public abstract LockEventBuilder setUserId(String value);

        public abstract LockEventBuilder setTimestamp(Long value);

        public abstract LockEvent build();
    }
}
