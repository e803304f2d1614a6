/*
 * Serializes ReaderVersionInfo as a one-key JSON object under firmware_version, with
 * ReaderVersionInfoValue as the concrete type built on read. fromJson scans every key, keeps the
 * last firmware_version seen, skips the rest, and passes the value to the constructor. toJson
 * writes that key from the firmwareVersion() accessor.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class ReaderVersionInfoValue extends $AutoValue_ReaderVersionInfo {
    ReaderVersionInfoValue(String firmwareVersion) {
        super(firmwareVersion);
    }

    public static final class ReaderVersionInfoValueJsonAdapter extends JsonAdapter<ReaderVersionInfo> {

      private final JsonAdapter<String> firmwareVersionAdapter;

      public ReaderVersionInfoValueJsonAdapter(Moshi moshi) {
        this.firmwareVersionAdapter = adapter(moshi, String.class);
      }

      @Override
      public ReaderVersionInfo fromJson(JsonReader reader) throws IOException {
          String firmwareVersion = null;
          reader.beginObject();
          while (reader.hasNext()) {
            // With a single name in options, only index 0 matches; any other key returns -1 and
            // falls to the skip branch.
            switch (reader.selectName(options)) {
                case 0:
                  firmwareVersion = firmwareVersionAdapter.fromJson(reader);
                  break;
                default:
                  reader.skipName();
                  reader.skipValue();
            }
          }
          reader.endObject();
          // {} or any object lacking firmware_version produces a value whose firmware version is
          // null.
          return new ReaderVersionInfoValue(firmwareVersion);
      }

      @Override
      public void toJson(JsonWriter writer, ReaderVersionInfo input) throws IOException {
          writer.beginObject();
          writer.name("firmware_version");
          // This type's accessor has no get prefix, unlike the getters used by the other adapters
          // here.
          firmwareVersionAdapter.toJson(writer, input.firmwareVersion());
          writer.endObject();
      }

      private JsonAdapter adapter(Moshi moshi, Type type) {
          return moshi.adapter(type);
      }

      private static final String[] fieldNames = new String[] {
          "firmware_version"
      };
      private static final JsonReader.Options options = JsonReader.Options.of(fieldNames);
    }

}
