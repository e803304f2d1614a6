/*
 * Abstract shape of an uploadable batch: a list of LockEvent values plus the time offset and lock
 * version that apply to them. builder() and jsonAdapter() hand back the EventsBase builder and the
 * EventsJson adapter.
 */
package com.nortafen.sdk.residential.hardware.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

public abstract class EventBatch {

    public static EventBatchBuilder builder() {

        return new EventsBase.EventsJsonBuilder();
    }

    public static JsonAdapter<EventBatch> jsonAdapter(Moshi moshi) {

        return new EventsJson.EventsJsonAdapter(moshi);
    }

    public abstract List<LockEvent> getEvents();

    public abstract Double getTimeOffset();

    public abstract String getLockVersion();

    /**
     * Setters return the builder so calls chain before build.
     */
    public static abstract class EventBatchBuilder {

        public abstract EventBatchBuilder setTimeOffset(Double value);

        public abstract EventBatchBuilder setLockVersion(String value);

        public abstract EventBatchBuilder setEvents(List<LockEvent> value);

        public abstract EventBatch build();
    }
}
