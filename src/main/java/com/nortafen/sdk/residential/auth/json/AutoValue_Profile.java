/*
 * Stores a first and last name and converts them to and from a two-key JSON object via Moshi.
 * fromJson fills locals keyed by selectName's index and builds an AutoValue_Profile; toJson writes
 * firstName then lastName. The profile and registration adapters, and the session adapter, each
 * request a Profile2 adapter from Moshi for nested profiles.
 */
package com.nortafen.sdk.residential.auth.json;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_Profile extends ProfileJson
{

  AutoValue_Profile(final String firstName, final String lastName)
  {
    super(firstName, lastName);
  }

  public static final class ProfileJsonAdapter extends com.squareup.moshi.JsonAdapter<Profile2>
  {

    private final com.squareup.moshi.JsonAdapter<String> firstNameAdapter;
    private final com.squareup.moshi.JsonAdapter<String> lastNameAdapter;
    /**
     * Index 0 is firstName and 1 is lastName; the switch in fromJson depends on this order.
     */
    private static final String[] fieldNames = new String[]{"firstName", "lastName"};
    private static final com.squareup.moshi.JsonReader.Options options = com.squareup.moshi.JsonReader.Options.of(fieldNames);

    public ProfileJsonAdapter(final com.squareup.moshi.Moshi moshi)
    {
      firstNameAdapter = adapterFor(moshi, String.class);
      lastNameAdapter = adapterFor(moshi, String.class);
    }

    @Override
    public Profile2 fromJson(final JsonReader reader) throws IOException {
      reader.beginObject();
      String firstName = null;
      // An empty object {} yields a profile with both names null; a repeated key keeps its last
      // value.
      String lastName = null;

      while (reader.hasNext()) {
        switch (reader.selectName(options)) {
          case -1:
            // -1 means the name was not consumed, so it is skipped before its value.
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            firstName = firstNameAdapter.fromJson(reader);
            continue;
          case 1:
            lastName = lastNameAdapter.fromJson(reader);
            continue;
          default:
            // Do nothing.
        }
      }
      reader.endObject();
      return new AutoValue_Profile(firstName, lastName);
    }

    @Override
    public void toJson(final JsonWriter writer, final Profile2 value) throws IOException {
      writer.beginObject();
      writer.name("firstName");
      firstNameAdapter.toJson(writer, value.getFirstName());
      writer.name("lastName");
      lastNameAdapter.toJson(writer, value.getLastName());
      writer.endObject();
    }

    /**
     * Raw return type lets the result be stored in a typed field.
     */
    private com.squareup.moshi.JsonAdapter adapterFor(final com.squareup.moshi.Moshi moshi, final Type type) {
      return moshi.adapter(type);
    }
  }
}
