/*
 * Adds Moshi JSON support for AutoValueReader. The nested adapter looks up one delegate adapter
 * per field from a Moshi instance, writes a reader as a JSON object with five named properties,
 * and reads such an object back into an AutoValue_AutoValueReader. The outer constructor only
 * passes its values up to the null-checking superclass.
 */
package com.nortafen.sdk.commercial.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.nortafen.sdk.commercial.network.admin.values.Organization;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.UUID;

@SuppressWarnings("all")
abstract class $AutoValue_AutoValueReader extends $$AutoValue_AutoValueReader {
  $AutoValue_AutoValueReader(
      UUID id,
      String name,
      Organization organization,
      String version,
      boolean upgradeAvailable) {
    super(id, name, organization, version, upgradeAvailable);
  }

  public static final class AutoValueReaderAdapter extends JsonAdapter<AutoValueReader> {
    private final JsonAdapter<UUID> idAdapter;
    private final JsonAdapter<String> nameAdapter;
    private final JsonAdapter<Organization> organizationAdapter;
    private final JsonAdapter<String> versionAdapter;
    private final JsonAdapter<Boolean> upgradeAvailableAdapter;
    /**
     * Order matters: selectName returns an index into this array, and the switch cases 0 to 4 in
     * readReader rely on exactly this order.
     */
    private static final String[] fieldNames = new String[] {
        "id",
        "name",
        "organization",
        "version",
        "upgradeAvailable",
    };
    /**
     * Built once from fieldNames and shared by every adapter instance for selectName.
     */
    private static final JsonReader.Options fieldOptions =
        JsonReader.Options.of(fieldNames);

    /**
     * Each delegate is resolved once here. The two String fields are looked up separately, and the
     * flag uses the primitive boolean type.
     */
    public AutoValueReaderAdapter(Moshi moshi) {
      this.idAdapter = adapterFor(moshi, UUID.class);
      this.nameAdapter = adapterFor(moshi, String.class);
      this.organizationAdapter = adapterFor(moshi, Organization.class);
      this.versionAdapter = adapterFor(moshi, String.class);
      this.upgradeAvailableAdapter = adapterFor(moshi, Boolean.TYPE);
    }

    /**
     * Writes the properties in a fixed order, each name followed by its value through the matching
     * delegate.
     */
    public void writeReader(JsonWriter jsonWriter, AutoValueReader object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.toJson(jsonWriter, object.getId());
      jsonWriter.name("name");
      nameAdapter.toJson(jsonWriter, object.getName());
      jsonWriter.name("organization");
      organizationAdapter.toJson(jsonWriter, object.getOrganization());
      jsonWriter.name("version");
      versionAdapter.toJson(jsonWriter, object.getVersion());
      jsonWriter.name("upgradeAvailable");
      upgradeAvailableAdapter.toJson(jsonWriter, object.isUpgradeAvailable());
      jsonWriter.endObject();
    }

    public AutoValueReader readReader(JsonReader jsonReader) throws IOException {
      jsonReader.beginObject();
      // Properties may arrive in any order, and each one found overwrites its local, so a repeated
      // name keeps the last value. A missing reference field stays null and makes the constructor
      // throw NullPointerException, while a missing upgradeAvailable stays false.
      UUID id = null;
      String name = null;
      Organization organization = null;
      String version = null;
      boolean upgradeAvailable = false;
      while (jsonReader.hasNext()) {
        switch (jsonReader.selectName(fieldOptions)) {
          case 0:
            id = idAdapter.fromJson(jsonReader);
            break;
          case 1:
            name = nameAdapter.fromJson(jsonReader);
            break;
          case 2:
            organization = organizationAdapter.fromJson(jsonReader);
            break;
          case 3:
            version = versionAdapter.fromJson(jsonReader);
            break;
          case 4:
            upgradeAvailable = upgradeAvailableAdapter.fromJson(jsonReader);
            break;
          // An unknown property name gives -1 and is skipped together with its value, so extra
          // JSON keys are ignored.
          case -1:
            jsonReader.skipName();
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoValueReader(
          id,
          name,
          organization,
          version,
          upgradeAvailable);
    }

    @Override
    public void toJson(JsonWriter jsonWriter, AutoValueReader object) throws IOException {
      writeReader(jsonWriter, object);
    }

    @Override
    public AutoValueReader fromJson(JsonReader jsonReader) throws IOException {
      return readReader(jsonReader);
    }

    /**
     * Returns a raw JsonAdapter so the result can be assigned to each typed field without a cast.
     */
    private JsonAdapter adapterFor(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }

  }

}
