/*
 * Maps the JSON object {"command": n} to and from a SequenceCounter using Moshi's int adapter.
 * Reading skips unknown keys and builds a CommandJson from the integer. Writing emits
 * value.getCount() under the "command" key.
 */
package com.nortafen.sdk.residential.hardware.network;

import java.io.IOException;

import java.lang.reflect.Type;

final class CommandJson extends CommandBase {
  CommandJson(int command) {
	  super(command);
	}

  public static final class CommandJsonAdapter extends com.squareup.moshi.JsonAdapter {
    private static final String[] NAMES = {"command"};
    private static final com.squareup.moshi.JsonReader.Options OPTIONS =
            com.squareup.moshi.JsonReader.Options.of(NAMES);
    
    private final com.squareup.moshi.JsonAdapter<Integer> intAdapter;

    public CommandJsonAdapter(com.squareup.moshi.Moshi moshi) {
      // int.class resolves to Moshi's primitive int adapter, which reads a JSON number and throws
      // JsonDataException on a JSON null instead of returning null.
      intAdapter = createAdapter(moshi, int.class);
    }
  
    @Override
    public Object fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
      return readCommand(reader);
    }
  
    @Override
    public void toJson(com.squareup.moshi.JsonWriter writer, Object value) throws IOException {
      writeCommand(writer, (SequenceCounter) value);
    }

    public SequenceCounter readCommand(com.squareup.moshi.JsonReader reader) throws IOException {
      // The count defaults to 0, so an object with no "command" key produces CommandJson(0).
      int command = 0;
      reader.beginObject();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case -1:
            // unknown property, skip it
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            // The Integer from the adapter is unboxed into the int local. For example, {"command":
            // 7} sets command to 7.
            command = intAdapter.fromJson(reader);
            continue;
          default:
            continue;
        }
      }
      reader.endObject();
      return new CommandJson(command);
    }
  
    public void writeCommand(com.squareup.moshi.JsonWriter writer, SequenceCounter value) throws IOException {
      writer.beginObject();
      writer.name("command");
      // The value under "command" comes from SequenceCounter.getCount().
      intAdapter.toJson(writer,value.getCount());
      writer.endObject();
    }
  
    private  com.squareup.moshi.JsonAdapter createAdapter(com.squareup.moshi.Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
