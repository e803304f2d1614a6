/*
 * Maps a reader description between JSON with snake_case keys and ReaderJson. The adapter's
 * constructor resolves one Moshi adapter per field: four for String and one for primitive boolean.
 * fromJson walks the object once, fills locals by the matched key index, skips unknown keys, and
 * then builds a ReaderJsonValue. toJson emits all five keys in a fixed order from the ReaderJson
 * getters, so the key names written differ from the camelCase getter names.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class ReaderJsonValue extends $AutoValue_ReaderJson {
    ReaderJsonValue(String id, String organizationId, String name,
             String firmwareVersion, boolean upgradeAvailable) {
        super(id, organizationId, name, firmwareVersion, upgradeAvailable);
    }
    public static final class ReaderJsonValueJsonAdapter extends JsonAdapter<ReaderJson> {

      private final JsonAdapter<String> idAdapter;
      private final JsonAdapter<String> organizationIdAdapter;
      private final JsonAdapter<String> nameAdapter;
      private final JsonAdapter<String> firmwareVersionAdapter;
      private final JsonAdapter<Boolean> upgradeAvailableAdapter;

      public ReaderJsonValueJsonAdapter(Moshi moshi) {
        this.idAdapter = adapter(moshi, String.class);
        this.organizationIdAdapter = adapter(moshi, String.class);
        this.nameAdapter = adapter(moshi, String.class);
        this.firmwareVersionAdapter = adapter(moshi, String.class);
        // Boolean.TYPE requests the adapter for the primitive boolean rather than the boxed type.
        this.upgradeAvailableAdapter = adapter(moshi, Boolean.TYPE);
      }

      @Override
      public ReaderJson fromJson(JsonReader reader) throws IOException {
          String id = null;
          String organizationId = null;
          String name = null;
          String firmwareVersion = null;
          // Primitive default: a payload without upgrade_available yields false rather than an
          // error.
          boolean upgradeAvailable = false;
          reader.beginObject();
          while (reader.hasNext()) {
            // Case numbers are positions in fieldNames: 0 id, 1 organization_id, 2 name, 3
            // firmware_version, 4 upgrade_available. The array and the switch must change
            // together.
            switch (reader.selectName(options)) {
                case 0:
                  id = idAdapter.fromJson(reader);
                  break;
                case 1:
                  organizationId = organizationIdAdapter.fromJson(reader);
                  break;
                case 2:
                  name = nameAdapter.fromJson(reader);
                  break;
                case 3:
                  firmwareVersion = firmwareVersionAdapter.fromJson(reader);
                  break;
                case 4:
                  // The Boolean returned by the adapter is unboxed into the primitive local.
                  upgradeAvailable = upgradeAvailableAdapter.fromJson(reader);
                  break;
                default:
                  // An unmatched key is still pending, so its name is skipped before its value.
                  reader.skipName();
                  reader.skipValue();
            }
          }
          reader.endObject();
          // For {"id":"r1","upgrade_available":true} this builds id r1 and upgradeAvailable true,
          // with a null organizationId, name and firmwareVersion.
          return new ReaderJsonValue(id, organizationId, name, firmwareVersion, upgradeAvailable);
      }

      @Override
      public void toJson(JsonWriter writer, ReaderJson input) throws IOException {
          writer.beginObject();
          writer.name("id");
          idAdapter.toJson(writer, input.getId());
          writer.name("organization_id");
          organizationIdAdapter.toJson(writer, input.getOrganizationId());
          writer.name("name");
          nameAdapter.toJson(writer, input.getName());
          writer.name("firmware_version");
          firmwareVersionAdapter.toJson(writer, input.getFirmwareVersion());
          writer.name("upgrade_available");
          // The boolean is boxed for the Boolean adapter, and the key is written unconditionally,
          // so false appears explicitly in the output.
          upgradeAvailableAdapter.toJson(writer, input.isUpgradeAvailable());
          writer.endObject();
      }

      private JsonAdapter adapter(Moshi moshi, Type type) {
          return moshi.adapter(type);
      }

      private static final String[] fieldNames = new String[] {
            "id",
            "organization_id",
            "name",
            "firmware_version",
            "upgrade_available"
      };
      private static final JsonReader.Options options = JsonReader.Options.of(fieldNames);
    }
}
