/*
 * Provides the concrete GsonAutoValueAdmin and its Moshi adapter. fromJson reads the id key, skips
 * all others, and builds the value through the parent constructor, which rejects null. toJson
 * writes the id back as a one-key object.
 */
package com.nortafen.sdk.commercial.network.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class GsonAutoValueAdminValue extends $AutoValue_GsonAutoValueAdmin {

    GsonAutoValueAdminValue(String id) {
        super(id);
    }

    public static final class GsonAutoValueAdminJsonAdapter extends JsonAdapter<GsonAutoValueAdmin> {

      private final JsonAdapter<String> idAdapter;

      public GsonAutoValueAdminJsonAdapter(Moshi moshi) {
        this.idAdapter = adapter(moshi, String.class);
      }

      @Override
      public GsonAutoValueAdmin fromJson(JsonReader reader) throws IOException {
          String id = null;
          reader.beginObject();
          while (reader.hasNext()) {
            // Only index 0, the id key, is recognized; any other key is skipped with its value so
            // the loop stays on key boundaries.
            switch (reader.selectName(options)) {
                case 0:
                  id = idAdapter.fromJson(reader);
                  break;
                default:
                  reader.skipName();
                  reader.skipValue();
            }
          }
          reader.endObject();
          // If the input lacks an id key, id stays null here and the parent constructor throws
          // NullPointerException with the message "Null id" instead of returning a value.
          return new GsonAutoValueAdminValue(id);
      }

      @Override
      public void toJson(JsonWriter writer, GsonAutoValueAdmin input) throws IOException {
          writer.beginObject();
          writer.name("id");
          // The id read from a constructed value is never null, so the output always carries a
          // real id.
          idAdapter.toJson(writer, input.getId());
          writer.endObject();
      }

      private JsonAdapter adapter(Moshi moshi, Type type) {
          return moshi.adapter(type);
      }

      private static final String[] fieldNames = new String[] {
          "id"
      };
      private static final JsonReader.Options options = JsonReader.Options.of(fieldNames);
    }

}
