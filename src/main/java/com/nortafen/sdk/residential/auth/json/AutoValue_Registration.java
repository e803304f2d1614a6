/*
 * Carries a sign-up request of username, password, device name, certificate and a nested profile,
 * and converts it to and from JSON with Moshi. The four strings use String adapters; the profile
 * is delegated to whatever adapter the given Moshi instance resolves for Profile2. fromJson
 * accepts keys in any order and builds an AutoValue_Registration; toJson writes all five keys in
 * array order.
 */
package com.nortafen.sdk.residential.auth.json;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_Registration extends RegisterRequestJson
{

  AutoValue_Registration(final String username, final String password, final String deviceName, final String certificate, final Profile2 profile)
  {
    super(username, password, deviceName, certificate, profile);
  }

  public static final class RegistrationJsonAdapter extends com.squareup.moshi.JsonAdapter<Registration>
  {

    private final com.squareup.moshi.JsonAdapter<String> usernameAdapter;
    private final com.squareup.moshi.JsonAdapter<String> passwordAdapter;
    private final com.squareup.moshi.JsonAdapter<String> deviceNameAdapter;
    private final com.squareup.moshi.JsonAdapter<String> certificateAdapter;
    private final com.squareup.moshi.JsonAdapter<Profile2> profileAdapter;
    private static final String[] fieldNames =
        new String[] { "username", "password", "deviceName", "certificate", "profile" };
    private static final com.squareup.moshi.JsonReader.Options options = com.squareup.moshi.JsonReader.Options.of(fieldNames);

    public RegistrationJsonAdapter(final com.squareup.moshi.Moshi moshi)
    {
      usernameAdapter = adapterFor(moshi, String.class);
      passwordAdapter = adapterFor(moshi, String.class);
      deviceNameAdapter = adapterFor(moshi, String.class);
      certificateAdapter = adapterFor(moshi, String.class);
      // Resolving Profile2 through Moshi means the nested object uses the adapter Moshi has for
      // that type rather than one created here.
      profileAdapter = adapterFor(moshi, Profile2.class);
    }

    @Override
    public Registration fromJson(final JsonReader reader) throws IOException {
      reader.beginObject();
      String username = null;
      String password = null;
      String deviceName = null;
      String certificate = null;
      // Missing keys leave null, including profile. For
      // {"username":"a","profile":{"firstName":"F","lastName":"L"}} the result has username "a", a
      // profile of ("F", "L") and the other three fields null.
      Profile2 profile = null;

      while (reader.hasNext()) {
        switch (reader.selectName(options)) {
          case -1:
            // An unmatched name stays unread after -1, so skipName and skipValue discard it
            // together with its value.
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            username = usernameAdapter.fromJson(reader);
            continue;
          case 1:
            password = passwordAdapter.fromJson(reader);
            continue;
          case 2:
            deviceName = deviceNameAdapter.fromJson(reader);
            continue;
          case 3:
            certificate = certificateAdapter.fromJson(reader);
            continue;
          case 4:
            profile = profileAdapter.fromJson(reader);
            continue;
          default:
            // Do nothing.
        }
      }
      reader.endObject();
      return new AutoValue_Registration(username, password, deviceName, certificate, profile);
    }

    @Override
    public void toJson(final JsonWriter writer, final Registration value) throws IOException {
      writer.beginObject();
      writer.name("username");
      usernameAdapter.toJson(writer, value.getUsername());
      writer.name("password");
      passwordAdapter.toJson(writer, value.getPassword());
      writer.name("deviceName");
      deviceNameAdapter.toJson(writer, value.getDeviceName());
      writer.name("certificate");
      certificateAdapter.toJson(writer, value.getCertificate());
      writer.name("profile");
      profileAdapter.toJson(writer, value.getProfile());
      writer.endObject();
    }

    /**
     * Returns the raw type so String and Profile2 adapters share one helper.
     */
    private com.squareup.moshi.JsonAdapter adapterFor(final com.squareup.moshi.Moshi moshi, final Type type) {
      return moshi.adapter(type);
    }
  }
}
