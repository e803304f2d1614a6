/*
 * Pairs sign-in credentials (username, password, device name, device certificate) with a Moshi
 * adapter that writes and reads them as a JSON object. LoginCredentials.create and
 * LoginCredentials.jsonAdapter route here, so callers only see the abstract type. toJson pulls
 * each value through the getter of the same meaning and writes it under a fixed key. fromJson does
 * the reverse in any key order and constructs a new instance.
 */
package com.nortafen.sdk.residential.auth.json;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_LoginCredentials extends LoginRequestJson
{

  AutoValue_LoginCredentials(final String username, final String password, final String deviceName, final String deviceCertificate)
  {
    super(username, password, deviceName, deviceCertificate);
  }

  public static final class LoginCredentialsJsonAdapter extends com.squareup.moshi.JsonAdapter<LoginCredentials>
  {

    private final com.squareup.moshi.JsonAdapter<String> usernameAdapter;
    private final com.squareup.moshi.JsonAdapter<String> passwordAdapter;
    private final com.squareup.moshi.JsonAdapter<String> deviceNameAdapter;
    private final com.squareup.moshi.JsonAdapter<String> deviceCertificateAdapter;
    /**
     * These are the wire names; the registration adapter uses "certificate" rather than
     * "deviceCertificate" for its equivalent field, so the two must not be merged blindly.
     */
    private static final String[] fieldNames =
        new String[] { "username", "password", "deviceName", "deviceCertificate" };
    private static final com.squareup.moshi.JsonReader.Options options = com.squareup.moshi.JsonReader.Options.of(fieldNames);

    /**
     * Four separate String adapters are kept even though they come from the same lookup, one per
     * field, matching the other adapters in this package.
     */
    public LoginCredentialsJsonAdapter(final com.squareup.moshi.Moshi moshi)
    {
      usernameAdapter = adapterFor(moshi, String.class);
      passwordAdapter = adapterFor(moshi, String.class);
      deviceNameAdapter = adapterFor(moshi, String.class);
      deviceCertificateAdapter = adapterFor(moshi, String.class);
    }

    @Override
    public LoginCredentials fromJson(final JsonReader reader) throws IOException {
      reader.beginObject();
      String username = null;
      String password = null;
      String deviceName = null;
      // Absent keys stay null. For {"username":"a","password":"b"} the result is ("a", "b", null,
      // null); unknown keys such as "remember" are skipped by the -1 case.
      String deviceCertificate = null;

      while (reader.hasNext()) {
        switch (reader.selectName(options)) {
          case -1:
            // The name is not consumed on a -1 result, so it and its value are skipped together.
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
            deviceCertificate = deviceCertificateAdapter.fromJson(reader);
            continue;
          default:
            // Do nothing.
        }
      }
      reader.endObject();
      return new AutoValue_LoginCredentials(username, password, deviceName, deviceCertificate);
    }

    @Override
    public void toJson(final JsonWriter writer, final LoginCredentials value) throws IOException {
      writer.beginObject();
      writer.name("username");
      usernameAdapter.toJson(writer, value.getUsername());
      writer.name("password");
      passwordAdapter.toJson(writer, value.getPassword());
      writer.name("deviceName");
      deviceNameAdapter.toJson(writer, value.getDeviceName());
      writer.name("deviceCertificate");
      deviceCertificateAdapter.toJson(writer, value.getDeviceCertificate());
      writer.endObject();
    }

    /**
     * Returns the raw type so one helper can fill each typed adapter field.
     */
    private com.squareup.moshi.JsonAdapter adapterFor(final com.squareup.moshi.Moshi moshi, final Type type) {
      return moshi.adapter(type);
    }
  }
}
