/*
 * Concrete Authentication type plus a hand-written Moshi adapter for it. fromJson walks the object
 * once and matches each key against a fixed name table. It hands each value to a per-field adapter
 * obtained from Moshi at construction and skips keys that are not in the table. Once the object
 * closes, the collected values go to the superclass constructor. toJson writes the five keys in a
 * fixed order using the same adapters.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.nortafen.sdk.commercial.network.values.GsonAutoValueAdmin;
import com.nortafen.sdk.commercial.network.values.GsonAutoValueUser;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValueAuthentication extends $AutoValue_Authentication {

  AutoValueAuthentication(
      String id,
      String sharedSecret,
      String certificate,
      GsonAutoValueAdmin admin,
      GsonAutoValueUser user) {
    super(id, sharedSecret, certificate, admin, user);
  }

  public static final class AuthenticationAdapter extends JsonAdapter<Authentication> {
    /**
     * Array positions are the case labels in fromJson: 0 id, 1 shared_secret, 2 certificate, 3
     * dealer, 4 user. Reordering this array without changing the switch would send values to the
     * wrong fields.
     */
    private static final String[] NAMES = { "id", "shared_secret", "certificate", "dealer", "user" };

    /**
     * Options prepares the names once, so selectName can match each key against the table without
     * extra per-key work.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> idAdapter;
    private final JsonAdapter<String> sharedSecretAdapter;
    private final JsonAdapter<String> certificateAdapter;
    private final JsonAdapter<GsonAutoValueAdmin> adminAdapter;
    private final JsonAdapter<GsonAutoValueUser> userAdapter;

    /**
     * Field adapters are looked up once here and reused for every read and write; the three String
     * fields each hold an adapter requested for the same type.
     */
    public AuthenticationAdapter(Moshi moshi) {
      idAdapter = adapterFor(moshi, String.class);
      sharedSecretAdapter = adapterFor(moshi, String.class);
      certificateAdapter = adapterFor(moshi, String.class);
      adminAdapter = adapterFor(moshi, GsonAutoValueAdmin.class);
      userAdapter = adapterFor(moshi, GsonAutoValueUser.class);
    }

    @Override
    public Authentication fromJson(JsonReader reader) throws IOException {
      reader.beginObject();

      // Each field starts as null and stays null if its key is missing, and that null is what the
      // constructor below receives.
      String id = null;
      String sharedSecret = null;
      String certificate = null;
      GsonAutoValueAdmin admin = null;
      GsonAutoValueUser user = null;

      // A key that appears twice is decoded twice, and the later value replaces the earlier one.
      while (reader.hasNext()) {
        // selectName returns the key's index in NAMES, or -1 when the key is not in the table.
        switch (reader.selectName(OPTIONS)) {
          case 0:
            id = idAdapter.fromJson(reader);
            break;
          case 1:
            sharedSecret = sharedSecretAdapter.fromJson(reader);
            break;
          case 2:
            certificate = certificateAdapter.fromJson(reader);
            break;
          case 3:
            admin = adminAdapter.fromJson(reader);
            break;
          case 4:
            user = userAdapter.fromJson(reader);
            break;
          case -1:
            // Unknown name: skip it and its value
            reader.skipName();
            // skipValue consumes a nested object or array as a whole, so the next hasNext sees the
            // following key.
            reader.skipValue();
        }
      }

      reader.endObject();

      return new AutoValueAuthentication(id, sharedSecret, certificate, admin, user);
    }

    @Override
    public void toJson(JsonWriter writer, Authentication authentication) throws IOException {
      writer.beginObject();

      // Keys are written in NAMES order, and each value is passed to its field adapter unchanged,
      // null included.
      writer.name("id");
      idAdapter.toJson(writer, authentication.getId());

      writer.name("shared_secret");
      sharedSecretAdapter.toJson(writer, authentication.getSharedSecret());

      writer.name("certificate");
      certificateAdapter.toJson(writer, authentication.getCertificate());

      writer.name("dealer");
      adminAdapter.toJson(writer, authentication.getAdmin());

      writer.name("user");
      userAdapter.toJson(writer, authentication.getUser());

      writer.endObject();
    }

    /**
     * Returns a raw JsonAdapter so one helper can fill fields of different generic types; the
     * assignments rely on an unchecked conversion.
     */
    private JsonAdapter adapterFor(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
