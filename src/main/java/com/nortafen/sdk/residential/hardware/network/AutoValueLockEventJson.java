/*
 * Converts lock-event JSON objects to and from LockEventJson values with Moshi. The nested adapter
 * holds one String adapter per property. To read, it matches each key against a fixed name list,
 * dispatches on the key's index and builds an AutoValueLockEventJson from whatever it collected.
 * To write, it takes values from the LockEventJson getters and emits the keys in a fixed order,
 * leaving out "receiver" when it is null.
 */
package com.nortafen.sdk.residential.hardware.network;

import java.io.IOException;

import java.lang.reflect.Type;

final class AutoValueLockEventJson extends $AutoValue_LockEventJson {
  AutoValueLockEventJson(String id, String event, String performer, String receiver, String target, String timeStamp) {
    super(id, event, performer, receiver, target, timeStamp);
  }
  public static final class LockEventJsonAdapter extends com.squareup.moshi.JsonAdapter {
    /**
     * The order of this array fixes the case numbers in readLockEventJson: index 0 is "id" and
     * index 5 is "timeStamp". Reordering it without reordering the switch would store values in
     * the wrong fields.
     */
    private static final String[] NAMES = {"id", "event", "performer", "receiver", "target", "timeStamp"};
    /**
     * Built once from NAMES so selectName can match incoming keys against this fixed set and
     * return their index.
     */
    private static final com.squareup.moshi.JsonReader.Options OPTIONS =
            com.squareup.moshi.JsonReader.Options.of(NAMES);
  
    private final com.squareup.moshi.JsonAdapter<String> idAdapter;
    private final com.squareup.moshi.JsonAdapter<String> eventAdapter;
    private final com.squareup.moshi.JsonAdapter<String> performerAdapter;
    private final com.squareup.moshi.JsonAdapter<String> receiverAdapter;
    private final com.squareup.moshi.JsonAdapter<String> targetAdapter;
    private final com.squareup.moshi.JsonAdapter<String> timeStampAdapter;
  
    public LockEventJsonAdapter(com.squareup.moshi.Moshi moshi) {
      idAdapter = createAdapter(moshi, String.class);
      eventAdapter = createAdapter(moshi, String.class);
      performerAdapter = createAdapter(moshi, String.class);
      // Only the receiver adapter is wrapped with nullSafe, which turns a JSON null into a Java
      // null and back without calling the underlying adapter.
      receiverAdapter = createAdapter(moshi, String.class).nullSafe();
      targetAdapter = createAdapter(moshi, String.class);
      timeStampAdapter = createAdapter(moshi, String.class);
    }
  
    @Override
    public Object fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
      return readLockEventJson(reader);
    }
  
    @Override
    public void toJson(com.squareup.moshi.JsonWriter writer, Object value) throws IOException {
      writeLockEventJson(writer, (LockEventJson) value);
    }

    public LockEventJson readLockEventJson(com.squareup.moshi.JsonReader reader) throws IOException {
      // Every property starts as null, so a key missing from the JSON leaves that field null in
      // the value passed to the constructor.
      String id = null;
      String event = null;
      String performer = null;
      String receiver = null;
      String target = null;
      String timeStamp = null;
      reader.beginObject();
      while (reader.hasNext()) {
        // selectName returns the key's position in NAMES, or -1 when the name is not in the list.
        switch (reader.selectName(OPTIONS)) {
          case -1:
            // unknown property, skip it
            reader.skipName();
            // The value must be skipped as well as the name, so that the next hasNext/selectName
            // call sees the following key rather than the unread value.
            reader.skipValue();
            continue;
          case 0:
            // If a key appears twice in the object, the later value overwrites the earlier one.
            id = idAdapter.fromJson(reader);
            continue;
          case 1:
            event = eventAdapter.fromJson(reader);
            continue;
          case 2:
            performer = performerAdapter.fromJson(reader);
            continue;
          case 3:
            receiver = receiverAdapter.fromJson(reader);
            continue;
          case 4:
            target = targetAdapter.fromJson(reader);
            continue;
          case 5:
            timeStamp = timeStampAdapter.fromJson(reader);
            continue;
          default:
            continue;
        }
      }
      reader.endObject();
      return new AutoValueLockEventJson(
              id,
              event,
              performer,
              receiver,
              target,
              timeStamp
      );
    }
  
    /**
     * Keys are written in NAMES order. The "event" value comes from eventType(), and the other
     * values come from the matching get methods.
     */
    public void writeLockEventJson(com.squareup.moshi.JsonWriter writer, LockEventJson value) throws IOException {
      writer.beginObject();
      writer.name("id");
      idAdapter.toJson(writer, value.getId());
      writer.name("event");
      eventAdapter.toJson(writer, value.eventType());
      writer.name("performer");
      performerAdapter.toJson(writer, value.getPerformer());
      // The receiver is read once into a local so the null check and the write see the same value.
      // When it is null, the "receiver" key is not written at all.
      String receiverId = value.getReceiver();
      if (receiverId != null) {
        writer.name("receiver");
        receiverAdapter.toJson(writer, receiverId);
      }
      writer.name("target");
      targetAdapter.toJson(writer, value.getTarget());
      writer.name("timeStamp");
      timeStampAdapter.toJson(writer, value.getTimeStamp());
      writer.endObject();
    }
  
    /**
     * Returns Moshi's adapter for the given Type as a raw JsonAdapter. The typed fields take it
     * through an unchecked assignment, so the Type passed must match each field's type argument.
     */
    private  com.squareup.moshi.JsonAdapter createAdapter(com.squareup.moshi.Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
