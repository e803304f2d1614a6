package com.nortafen.sdk.residential.hardware.network;

import java.lang.reflect.Type;

final class EventJson extends EventJsonBase {
  EventJson(
          String hardwareId,
          Integer event,
          Integer count,
          Double data,
          String userId,
          Long timeStamp
  ) {
    super(hardwareId, event, count, data, userId, timeStamp);
  }
  public static final class EventJsonAdapter extends com.squareup.moshi.JsonAdapter {
    /**
     * The case numbers in readEventJson are indexes into this array, so reordering the array
     * requires renumbering the cases.
     */
    private static final String[] NAMES = {"hardwareId", "event", "count", "data", "userId", "timeStamp"};
    private static final com.squareup.moshi.JsonReader.Options OPTIONS =
            com.squareup.moshi.JsonReader.Options.of(NAMES);
  
    private final com.squareup.moshi.JsonAdapter<String> hardwareIdAdapter;
    private final com.squareup.moshi.JsonAdapter<Integer> eventAdapter;
    private final com.squareup.moshi.JsonAdapter<Integer> countAdapter;
    private final com.squareup.moshi.JsonAdapter<Double> dataAdapter;
    private final com.squareup.moshi.JsonAdapter<String> userIdAdapter;
    private final com.squareup.moshi.JsonAdapter<Long> timeStampAdapter;
  
    public EventJsonAdapter(com.squareup.moshi.Moshi moshi) {
      hardwareIdAdapter = createAdapter(moshi, String.class);
      eventAdapter = createAdapter(moshi, Integer.class);
      countAdapter = createAdapter(moshi, Integer.class);
      // Only the data adapter gets this extra call. It pairs with the writer skipping "data" when
      // the battery level is null.
      dataAdapter = createAdapter(moshi, Double.class).d();
      userIdAdapter = createAdapter(moshi, String.class);
      timeStampAdapter = createAdapter(moshi, Long.class);
    }
  
    @Override
    public Object fromJson(com.squareup.moshi.JsonReader reader) {
      return readEventJson(reader);
    }
  
    @Override
    public void toJson(com.squareup.moshi.JsonWriter writer, Object value) {
      writeEventJson(writer, (LockEvent) value);
    }
  
    public LockEvent readEventJson(com.squareup.moshi.JsonReader reader) {
      // All locals are boxed types and start null. Any property absent from the input reaches the
      // EventJson constructor as null.
      String hardwareId = null;
      Integer event = null;
      Integer count = null;
      Double data = null;
      String userId = null;
      Long timeStamp = null;
      reader.e();
      while (reader.g()) {
        switch (reader.a(OPTIONS)) {
          case -1:
            // unknown property, skip it
            reader.i();
            reader.q();
            continue;
          case 0:
            hardwareId = hardwareIdAdapter.fromJson(reader);
            continue;
          case 1:
            event = eventAdapter.fromJson(reader);
            continue;
          case 2:
            count = countAdapter.fromJson(reader);
            continue;
          case 3:
            data = dataAdapter.fromJson(reader);
            continue;
          case 4:
            userId = userIdAdapter.fromJson(reader);
            continue;
          case 5:
            timeStamp = timeStampAdapter.fromJson(reader);
            continue;
          default:
            continue;
        }
      }
      reader.f();
      return new EventJson(
              hardwareId,
              event,
              count,
              data,
              userId,
              timeStamp
      );
    }
  
    public void writeEventJson(com.squareup.moshi.JsonWriter writer, LockEvent value) {
      writer.c();
      writer.a("hardwareId");
      // JSON names differ from accessor names: hardwareId comes from getLockId, event from
      // getEventCode, and count from getEventSource.
      hardwareIdAdapter.toJson(writer, value.getLockId());
      writer.a("event");
      eventAdapter.toJson(writer, value.getEventCode());
      writer.a("count");
      countAdapter.toJson(writer, value.getEventSource());
      // The "data" key is omitted entirely when the battery level is null. Every other key is
      // always written, even with a null value.
      Double batteryLevel = value.getBatteryLevel();
      if (batteryLevel != null) {
        writer.a("data");
        dataAdapter.toJson(writer, batteryLevel);
      }
      writer.a("userId");
      userIdAdapter.toJson(writer, value.getUserId());
      writer.a("timeStamp");
      timeStampAdapter.toJson(writer, value.getTimestamp());
      writer.d();
    }
  
    private  com.squareup.moshi.JsonAdapter createAdapter(com.squareup.moshi.Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
