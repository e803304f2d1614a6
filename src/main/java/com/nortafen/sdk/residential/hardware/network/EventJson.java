/*
 * Converts single lock-event JSON objects to and from LockEvent values with Moshi, using boxed
 * Integer, Double and Long adapters so that absent keys stay null instead of 0. Reading collects
 * each recognized key by its index in NAMES and builds an EventJson. Writing pulls values from
 * LockEvent getters whose names differ from the JSON keys, and it leaves out "data" when the
 * battery level is null.
 */
package com.nortafen.sdk.residential.hardware.network;

import java.io.IOException;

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
     * The array order must match the switch cases in readEventJson: for example, index 3 is "data"
     * and index 5 is "timeStamp".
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
      // The boxed Integer.class adapter returns null for a JSON null instead of failing as the
      // primitive int adapter would.
      eventAdapter = createAdapter(moshi, Integer.class);
      countAdapter = createAdapter(moshi, Integer.class);
      // Only the data adapter is wrapped with nullSafe, which passes a JSON null through as null.
      dataAdapter = createAdapter(moshi, Double.class).nullSafe();
      userIdAdapter = createAdapter(moshi, String.class);
      timeStampAdapter = createAdapter(moshi, Long.class);
    }
  
    @Override
    public Object fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
      return readEventJson(reader);
    }
  
    @Override
    public void toJson(com.squareup.moshi.JsonWriter writer, Object value) throws IOException {
      writeEventJson(writer, (LockEvent) value);
    }
  
    public LockEvent readEventJson(com.squareup.moshi.JsonReader reader) throws IOException {
      // All six locals start as null, and a key missing from the input stays null in the
      // constructed EventJson.
      String hardwareId = null;
      Integer event = null;
      Integer count = null;
      Double data = null;
      String userId = null;
      Long timeStamp = null;
      reader.beginObject();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case -1:
            // unknown property, skip it
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            hardwareId = hardwareIdAdapter.fromJson(reader);
            continue;
          case 1:
            // A repeated key overwrites any earlier value for the same property.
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
      reader.endObject();
      return new EventJson(
              hardwareId,
              event,
              count,
              data,
              userId,
              timeStamp
      );
    }
  
    /**
     * The key-to-getter mapping is hardwareId←getLockId, event←getEventCode, count←getEventSource,
     * data←getBatteryLevel, userId←getUserId and timeStamp←getTimestamp. Any change to the JSON
     * names must keep this pairing.
     */
    public void writeEventJson(com.squareup.moshi.JsonWriter writer, LockEvent value) throws IOException {
      writer.beginObject();
      writer.name("hardwareId");
      hardwareIdAdapter.toJson(writer, value.getLockId());
      writer.name("event");
      eventAdapter.toJson(writer, value.getEventCode());
      writer.name("count");
      countAdapter.toJson(writer, value.getEventSource());
      // The battery level is read once, and the "data" key is written only when it is non-null, so
      // a null level leaves the key out instead of writing null.
      Double batteryLevel = value.getBatteryLevel();
      if (batteryLevel != null) {
        writer.name("data");
        dataAdapter.toJson(writer, batteryLevel);
      }
      writer.name("userId");
      userIdAdapter.toJson(writer, value.getUserId());
      writer.name("timeStamp");
      // The timestamp is written through the Long adapter, so it comes out as a JSON integer.
      timeStampAdapter.toJson(writer, value.getTimestamp());
      writer.endObject();
    }
  
    private  com.squareup.moshi.JsonAdapter createAdapter(com.squareup.moshi.Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
