package com.nortafen.sdk.residential.hardware.network;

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

    /**
     * The element type is LockEventJson, so each entry is read by whichever adapter Moshi resolves
     * for that type.
     */
    private final com.squareup.moshi.JsonAdapter<List<LockEventJson>> eventsAdapter;

    public GetEventsJsonAdapter(com.squareup.moshi.Moshi moshi) {
      eventsAdapter = createAdapter(
              moshi,
              com.squareup.moshi.Types.newParameterizedType(List.class, LockEventJson.class)
      );
    }

    @Override
    public Object fromJson(com.squareup.moshi.JsonReader reader) {
      return readGetEventsJson(reader);
    }

    @Override
    public void toJson(com.squareup.moshi.JsonWriter writer, Object value) {
      writeGetEventsJson(writer, (LockEventsResponse) value);
    }

    public LockEventsResponse readGetEventsJson(com.squareup.moshi.JsonReader reader) {
      // If "events" is absent, null reaches GetEventsBase, which throws NullPointerException. An
      // empty JSON array is accepted.
      List<LockEventJson> events = null;
      reader.e();
      while (reader.g()) {
        switch (reader.a(OPTIONS)) {
          case -1:
            // unknown property, skip it
            reader.i();
            reader.q();
            continue;
          case 0:
            events = eventsAdapter.fromJson(reader);
            continue;
          default:
            continue;
        }
      }
      reader.f();
      return new GetEventsJson(events);
    }

    public void writeGetEventsJson(com.squareup.moshi.JsonWriter writer, LockEventsResponse value) {
      writer.c();
      writer.a("events");
      // Key and list are always written together as a single "events" property.
      eventsAdapter.toJson(writer, value.getEvents());
      writer.d();
    }

    private  com.squareup.moshi.JsonAdapter createAdapter(com.squareup.moshi.Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
