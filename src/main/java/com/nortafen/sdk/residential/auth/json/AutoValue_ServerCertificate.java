/*
 * Wraps a server's public certificate string and reads or writes it as a one-key JSON object
 * through Moshi. The adapter looks for "serverPublicCertificate", skips every other key and builds
 * an AutoValue_ServerCertificate. ServerCertificate itself has no create method, so in the code
 * here instances come from fromJson.
 */
package com.nortafen.sdk.residential.auth.json;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_ServerCertificate extends ServerInfoJson
{

  AutoValue_ServerCertificate(final String serverPublicCertificate)
  {
    super(serverPublicCertificate);
  }

  public static final class ServerCertificateJsonAdapter extends com.squareup.moshi.JsonAdapter<ServerCertificate>
  {

    private final com.squareup.moshi.JsonAdapter<String> serverPublicCertificateAdapter;
    /**
     * Options.of turns this single key into index 0 for selectName.
     */
    private static final String[] fieldNames = new String[] { "serverPublicCertificate" };
    private static final com.squareup.moshi.JsonReader.Options options = com.squareup.moshi.JsonReader.Options.of(fieldNames);

    public ServerCertificateJsonAdapter(final com.squareup.moshi.Moshi moshi)
    {
      serverPublicCertificateAdapter = adapterFor(moshi, String.class);
    }

    @Override
    public ServerCertificate fromJson(final JsonReader reader) throws IOException {
      reader.beginObject();
      // If the key is absent the certificate stays null; for {"serverPublicCertificate":"c","v":2}
      // the result holds "c" and "v" is skipped.
      String serverPublicCertificate = null;

      while (reader.hasNext()) {
        switch (reader.selectName(options)) {
          case -1:
            // -1 leaves the name unread, so both it and its value are skipped.
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            serverPublicCertificate = serverPublicCertificateAdapter.fromJson(reader);
            continue;
          default:
            // Do nothing.
        }
      }
      reader.endObject();
      return new AutoValue_ServerCertificate(serverPublicCertificate);
    }

    @Override
    public void toJson(final JsonWriter writer, final ServerCertificate value) throws IOException {
      writer.beginObject();
      writer.name("serverPublicCertificate");
      serverPublicCertificateAdapter.toJson(writer, value.getServerPublicCertificate());
      writer.endObject();
    }

    /**
     * Raw return type allows assignment to the String-typed field.
     */
    private com.squareup.moshi.JsonAdapter adapterFor(final com.squareup.moshi.Moshi moshi, final Type type) {
      return moshi.adapter(type);
    }
  }
}
