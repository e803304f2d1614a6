/*
 * Adds a Moshi JSON adapter to the Organization value type, reading and writing an object with
 * "id" and "name" keys. fromJson and toJson forward to readOrganization and writeOrganization,
 * which drive the two String adapters built once in the constructor.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

abstract class $AutoValue_Organization extends $$AutoValue_Organization {

  $AutoValue_Organization(
      String id,
      String name) {
    super(id, name);
  }

  public static final class OrganizationJsonAdapter extends JsonAdapter {
    private static final String[] fieldNames = {"id", "name"};

    /**
     * Precomputed key set whose order fixes the indexes selectName returns: 0 for "id", 1 for
     * "name".
     */
    private static final JsonReader.Options options = JsonReader.Options.of(fieldNames);

    private final JsonAdapter<String> idAdapter;
    private final JsonAdapter<String> nameAdapter;

    public OrganizationJsonAdapter(Moshi moshi) {
      this.idAdapter = createAdapter(moshi, String.class);

      // Only name is wrapped with nullSafe, so a JSON null for name yields a null name, while the
      // id adapter is used without that wrapper.
      this.nameAdapter = createAdapter(moshi, String.class).nullSafe();
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
      return readOrganization(reader);
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
      writeOrganization(writer, (Organization) value);
    }

    public Organization readOrganization(JsonReader reader) throws IOException {
      reader.beginObject();
      String id = null;
      String name = null;
      // Keys may come in any order and a repeated key overwrites the earlier value; a key absent
      // from the object leaves its local at null.
      while (reader.hasNext()) {
        switch (reader.selectName(options)) {
          case 0:
            id = idAdapter.fromJson(reader);
            break;
          case 1:
            name = nameAdapter.fromJson(reader);
            break;
          case -1:
            // Unknown field: skip its name and value.
            reader.skipName();
            reader.skipValue();
        }
      }
      reader.endObject();
      return new AutoValue_Organization(
          id,
          name);
    }

    public void writeOrganization(JsonWriter writer, Organization value) throws IOException {
      writer.beginObject();
      writer.name("id");
      idAdapter.toJson(writer, value.getId());
      String name = value.getName();
      // A null name is left out rather than written as a JSON null, so id "a" with no name is
      // written as {"id":"a"}.
      if (name != null) {
        writer.name("name");
        nameAdapter.toJson(writer, name);
      }
      writer.endObject();
    }

    private JsonAdapter createAdapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
