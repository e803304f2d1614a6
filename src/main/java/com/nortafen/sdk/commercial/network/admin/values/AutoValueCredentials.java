/*
 * Concrete Credentials type with a Moshi adapter that reads and writes username, password and
 * certificate. Reading takes a single pass: each key is matched against the name table and its
 * value is decoded by a String adapter fetched once from Moshi. Unknown keys are skipped, and the
 * three results go to the superclass constructor once the object ends. Writing emits the same
 * three keys in table order.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValueCredentials extends $AutoValue_Credentials {

  AutoValueCredentials(
      String username,
      String password,
      String certificate) {
    super(username, password, certificate);
  }

  public static final class CredentialsAdapter extends JsonAdapter<Credentials> {
    /**
     * Position in this array is the case label in fromJson (0 username, 1 password, 2
     * certificate), so both must change together.
     */
    private static final String[] NAMES = { "username", "password", "certificate" };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> usernameAdapter;
    private final JsonAdapter<String> passwordAdapter;
    private final JsonAdapter<String> certificateAdapter;

    public CredentialsAdapter(Moshi moshi) {
      usernameAdapter = adapterFor(moshi, String.class);
      passwordAdapter = adapterFor(moshi, String.class);
      certificateAdapter = adapterFor(moshi, String.class);
    }

    @Override public Credentials fromJson(JsonReader reader) throws IOException {
      reader.beginObject();

      // A missing key leaves its local as null, and that null is what the constructor receives.
      String username = null;
      String password = null;
      String certificate = null;

      // If a key repeats, the last value read wins.
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            username = usernameAdapter.fromJson(reader);
            break;
          case 1:
            password = passwordAdapter.fromJson(reader);
            break;
          case 2:
            certificate = certificateAdapter.fromJson(reader);
            break;
          case -1:
            // Unknown name: skip it and its value
            reader.skipName();
            // skipValue discards a nested object or array whole, which keeps the reader on the
            // next key.
            reader.skipValue();
        }
      }

      reader.endObject();

      return new AutoValueCredentials(username, password, certificate);
    }

    @Override public void toJson(JsonWriter writer, Credentials credentials) throws IOException {
      writer.beginObject();

      // The output key names are literals and must match NAMES for a written object to read back
      // into the same fields.
      writer.name("username");
      usernameAdapter.toJson(writer, credentials.getUsername());

      writer.name("password");
      passwordAdapter.toJson(writer, credentials.getPassword());

      writer.name("certificate");
      certificateAdapter.toJson(writer, credentials.getCertificate());

      writer.endObject();
    }

    /**
     * The raw return type lets one helper serve every typed adapter field through an unchecked
     * conversion.
     */
    private JsonAdapter adapterFor(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
