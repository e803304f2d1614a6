/*
 * Converts the JSON object {"events": [...]} to and from LockEventsResponse with Moshi. The array
 * is read and written by a List<LockEventJson> adapter that the same Moshi instance resolves, so
 * each element uses whatever LockEventJson adapter it supplies. Reading skips unknown keys and
 * builds a GetEventsJson, which throws NullPointerException ("Null events") when the key is absent
 * or null.
 */
package com.nortafen.sdk.residential.hardware.network;

import java.io.IOException;

import java.lang.reflect.Type;
import java.util.List;

final class GetEventsJson extends GetEventsBase {
  GetEventsJson(List<LockEventJson> events) {
    super(events);
  }
  public static final class GetEventsJsonAdapter extends com.squareup.moshi.JsonAdapter {
    private static final String[] NAMES = {"events"};
    private static final com.squareup.moshi.JsonReader.Options OPTIONS =
            com.squareup.moshi.JsonReader.Options.of(NAMES);

    private final com.squareup.moshi.JsonAdapter<List<LockEventJson>> eventsAdapter;

    public GetEventsJsonAdapter(com.squareup.moshi.Moshi moshi) {
      // The List<LockEventJson> type is built at runtime because a class literal cannot carry the
      // type argument.
      eventsAdapter = createAdapter(
              moshi,
              com.squareup.moshi.Types.newParameterizedType(List.class, LockEventJson.class)
      );
    }

    @Override
    public Object fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
      return readGetEventsJson(reader);
    }

    @Override
    public void toJson(com.squareup.moshi.JsonWriter writer, Object value) throws IOException {
      // The cast means toJson throws ClassCastException for any value that is not a
      // LockEventsResponse.
      writeGetEventsJson(writer, (LockEventsResponse) value);
    }

    public LockEventsResponse readGetEventsJson(com.squareup.moshi.JsonReader reader) throws IOException {
      List<LockEventJson> events = null;
      reader.beginObject();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case -1:
            // unknown property, skip it
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            // A repeated "events" key replaces the earlier list with the later one.
            events = eventsAdapter.fromJson(reader);
            continue;
          default:
            continue;
        }
      }
      reader.endObject();
      // If "events" never appeared, events is still null here, and the GetEventsBase constructor
      // throws.
      return new GetEventsJson(events);
    }

    public void writeGetEventsJson(com.squareup.moshi.JsonWriter writer, LockEventsResponse value) throws IOException {
      writer.beginObject();
      writer.name("events");
      // getEvents() is always written under "events", whatever its value.
      eventsAdapter.toJson(writer, value.getEvents());
      writer.endObject();
    }

    private  com.squareup.moshi.JsonAdapter createAdapter(com.squareup.moshi.Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
