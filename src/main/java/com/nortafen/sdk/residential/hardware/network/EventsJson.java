/*
 * Serializes a batch of lock events together with a timezone offset and a lock version using
 * Moshi. The events list is handled by a List<LockEvent> adapter that the same Moshi instance
 * resolves, so each element goes through whichever LockEvent adapter that instance supplies.
 * Reading skips unknown keys and returns an EventsJson as an EventBatch. Writing always emits all
 * three keys in a fixed order.
 */
package com.nortafen.sdk.residential.hardware.network;

import java.io.IOException;

import java.lang.reflect.Type;
import java.util.List;

final class EventsJson extends EventsBase {
  EventsJson(List<LockEvent> events, Double timezoneOffset, String lockVersion) {
    super(events, timezoneOffset, lockVersion);
  }
  
  public static final class EventsJsonAdapter extends com.squareup.moshi.JsonAdapter {
    /**
     * The index of each name selects its switch case in readEventsJson: 0 is the events list, 1
     * the offset and 2 the version.
     */
    private static final String[] NAMES = {"events", "timezoneOffset", "lockVersion"};
    private static final com.squareup.moshi.JsonReader.Options OPTIONS =
            com.squareup.moshi.JsonReader.Options.of(NAMES);
    
    private final com.squareup.moshi.JsonAdapter<List<LockEvent>> eventsAdapter;
    private final com.squareup.moshi.JsonAdapter<Double> timezoneOffsetAdapter;
    private final com.squareup.moshi.JsonAdapter<String> lockVersionAdapter;

    public EventsJsonAdapter(com.squareup.moshi.Moshi moshi) {
      // newParameterizedType builds the List<LockEvent> type at runtime, because a class literal
      // cannot carry the type argument. Moshi then returns a collection adapter that reads a JSON
      // array element by element.
      eventsAdapter = createAdapter(moshi, com.squareup.moshi.Types.newParameterizedType(List.class, LockEvent.class));
      timezoneOffsetAdapter = createAdapter(moshi, Double.class);
      lockVersionAdapter = createAdapter(moshi, String.class);
    }
  
    @Override
    public Object fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
      return readEventsJson(reader);
    }
  
    @Override
    public void toJson(com.squareup.moshi.JsonWriter writer, Object value) throws IOException {
      writeEventsJson(writer, (EventBatch) value);
    }

    public EventBatch readEventsJson(com.squareup.moshi.JsonReader reader) throws IOException {
      // All three properties start as null, so an absent key leaves null in the constructed
      // EventsJson.
      List<LockEvent> events = null;
      Double timezoneOffset = null;
      String lockVersion = null;
      reader.beginObject();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case -1:
            // unknown property, skip it
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            events = eventsAdapter.fromJson(reader);
            continue;
          case 1:
            // The offset is read as a boxed Double, so fractional values such as 5.5 keep their
            // fraction and a JSON null stays null.
            timezoneOffset = timezoneOffsetAdapter.fromJson(reader);
            continue;
          case 2:
            lockVersion = lockVersionAdapter.fromJson(reader);
            continue;
          default:
            continue;
        }
      }
      reader.endObject();
      return new EventsJson(events, timezoneOffset, lockVersion);
    }
  
    /**
     * No key is skipped here, unlike the lock-event writers. Each getter's result, null or not,
     * goes straight to its adapter.
     */
    public void writeEventsJson(com.squareup.moshi.JsonWriter writer, EventBatch value) throws IOException {
      writer.beginObject();
      writer.name("events");
      eventsAdapter.toJson(writer, value.getEvents());
      writer.name("timezoneOffset");
      // The "timezoneOffset" key is filled from EventBatch.getTimeOffset().
      timezoneOffsetAdapter.toJson(writer, value.getTimeOffset());
      writer.name("lockVersion");
      lockVersionAdapter.toJson(writer, value.getLockVersion());
      writer.endObject();
    }
  
    private  com.squareup.moshi.JsonAdapter createAdapter(com.squareup.moshi.Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
