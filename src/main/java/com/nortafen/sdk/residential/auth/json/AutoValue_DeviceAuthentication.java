/*
 * Carries a device certificate, a shared secret, a user id and an id, and maps them to and from a
 * flat JSON object of four strings. The adapter resolves a String adapter for each field once, at
 * construction. fromJson walks the object's keys in any order, keeps the last value seen for each
 * and returns an AutoValue_DeviceAuthentication as an Authentication2. toJson emits the keys in
 * the array's order.
 */
package com.nortafen.sdk.residential.auth.json;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_DeviceAuthentication extends AuthenticationJson
{

  AutoValue_DeviceAuthentication(final String deviceCertificate, final String sharedSecret, final String userId, final String id)
  {
    super(deviceCertificate, sharedSecret, userId, id);
  }

  public static final class DeviceAuthenticationJsonAdapter extends com.squareup.moshi.JsonAdapter<Authentication2>
  {

    private final com.squareup.moshi.JsonAdapter<String> deviceCertificateAdapter;
    private final com.squareup.moshi.JsonAdapter<String> sharedSecretAdapter;
    private final com.squareup.moshi.JsonAdapter<String> userIdAdapter;
    private final com.squareup.moshi.JsonAdapter<String> idAdapter;
    /**
     * Indexes 0 to 3 here must line up with the switch cases in fromJson and with the write order
     * in toJson.
     */
    private static final String[] fieldNames =
        new String[] { "deviceCertificate", "sharedSecret", "userId", "id" };
    private static final com.squareup.moshi.JsonReader.Options options = com.squareup.moshi.JsonReader.Options.of(fieldNames);

    public DeviceAuthenticationJsonAdapter(final com.squareup.moshi.Moshi moshi)
    {
      deviceCertificateAdapter = adapterFor(moshi, String.class);
      sharedSecretAdapter = adapterFor(moshi, String.class);
      userIdAdapter = adapterFor(moshi, String.class);
      idAdapter = adapterFor(moshi, String.class);
    }

    @Override
    public Authentication2 fromJson(final JsonReader reader) throws IOException {
      reader.beginObject();
      String deviceCertificate = null;
      String sharedSecret = null;
      String userId = null;
      // Any of the four keys absent from the input leaves its field null; nothing checks that the
      // object is complete. For {"id":"7","userId":"u"} the result has deviceCertificate and
      // sharedSecret null, userId "u" and id "7".
      String id = null;

      while (reader.hasNext()) {
        switch (reader.selectName(options)) {
          case -1:
            // A -1 result leaves the unknown name unread, so skipName then skipValue move past the
            // whole pair, including a nested object or array value.
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            deviceCertificate = deviceCertificateAdapter.fromJson(reader);
            continue;
          case 1:
            sharedSecret = sharedSecretAdapter.fromJson(reader);
            continue;
          case 2:
            userId = userIdAdapter.fromJson(reader);
            continue;
          case 3:
            id = idAdapter.fromJson(reader);
            continue;
          default:
            // Do nothing.
        }
      }
      reader.endObject();
      return new AutoValue_DeviceAuthentication(deviceCertificate, sharedSecret, userId, id);
    }

    @Override
    public void toJson(final JsonWriter writer, final Authentication2 value) throws IOException {
      writer.beginObject();
      writer.name("deviceCertificate");
      deviceCertificateAdapter.toJson(writer, value.deviceCertificate());
      writer.name("sharedSecret");
      sharedSecretAdapter.toJson(writer, value.sharedSecret());
      writer.name("userId");
      userIdAdapter.toJson(writer, value.userId());
      writer.name("id");
      idAdapter.toJson(writer, value.id());
      writer.endObject();
    }

    /**
     * Returns the raw JsonAdapter so its result can be assigned to fields with any type argument.
     */
    private com.squareup.moshi.JsonAdapter adapterFor(final com.squareup.moshi.Moshi moshi, final Type type) {
      return moshi.adapter(type);
    }
  }

}
