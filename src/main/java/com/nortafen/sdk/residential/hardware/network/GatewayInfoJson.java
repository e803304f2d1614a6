/*
 * Converts the JSON object {"name", "sessionCertificate", "firmwareVersion"} to and from
 * PermissionInfo with Moshi. Reading gathers the three strings by key index, skips unknown keys
 * and builds a GatewayInfoJson. That step fails with NullPointerException if any of the three is
 * missing or null, because GatewayInfoBase rejects nulls. Writing maps the PermissionInfo getters
 * back to the same keys.
 */
package com.nortafen.sdk.residential.hardware.network;

import java.io.IOException;

import java.lang.reflect.Type;

final class GatewayInfoJson extends GatewayInfoBase {
  GatewayInfoJson(String name, String sessionCertificate, String firmwareVersion) {
    super(name, sessionCertificate, firmwareVersion);
  }
  public static final class GatewayInfoJsonAdapter extends com.squareup.moshi.JsonAdapter {
    /**
     * The array order sets the switch cases: 0 is "name", 1 is "sessionCertificate" and 2 is
     * "firmwareVersion".
     */
    private static final String[] NAMES = {"name", "sessionCertificate", "firmwareVersion"};
    private static final com.squareup.moshi.JsonReader.Options OPTIONS =
            com.squareup.moshi.JsonReader.Options.of(NAMES);
    private final com.squareup.moshi.JsonAdapter<String> nameAdapter;
    private final com.squareup.moshi.JsonAdapter<String> sessionCertificateAdapter;
    private final com.squareup.moshi.JsonAdapter<String> firmwareVersionAdapter;

    public GatewayInfoJsonAdapter(com.squareup.moshi.Moshi moshi) {
      nameAdapter = createAdapter(moshi, String.class);
      sessionCertificateAdapter = createAdapter(moshi, String.class);
      firmwareVersionAdapter = createAdapter(moshi, String.class);
    }
  
    @Override
    public Object fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
      return readGatewayInfoJson(reader);
    }
  
    @Override
    public void toJson(com.squareup.moshi.JsonWriter writer, Object value) throws IOException {
      // The cast means toJson throws ClassCastException for any value that is not a
      // PermissionInfo.
      writeGatewayInfoJson(writer, (PermissionInfo) value);
    }

    public PermissionInfo readGatewayInfoJson(com.squareup.moshi.JsonReader reader) throws IOException {
      // These start as null. A key absent from the input reaches the constructor as null and
      // throws there, for example "Null firmwareVersion".
      String name = null;
      String sessionCertificate = null;
      String firmwareVersion = null;
      reader.beginObject();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case -1:
            // unknown property, skip it
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            name = nameAdapter.fromJson(reader);
            continue;
          case 1:
            // A repeated key keeps only its last value.
            sessionCertificate = sessionCertificateAdapter.fromJson(reader);
            continue;
          case 2:
            firmwareVersion = firmwareVersionAdapter.fromJson(reader);
            continue;
          default:
            continue;
        }
      }
      reader.endObject();
      return new GatewayInfoJson(name, sessionCertificate, firmwareVersion);
    }
  
    /**
     * The mapping name←getId, sessionCertificate←getName, firmwareVersion←getValue mirrors
     * GatewayInfoBase's getters, so a value read here writes back the same three strings under the
     * same keys.
     */
    public void writeGatewayInfoJson(com.squareup.moshi.JsonWriter writer, PermissionInfo value) throws IOException {
      writer.beginObject();
      writer.name("name");
      nameAdapter.toJson(writer, value.getId());
      writer.name("sessionCertificate");
      sessionCertificateAdapter.toJson(writer, value.getName());
      writer.name("firmwareVersion");
      firmwareVersionAdapter.toJson(writer, value.getValue());
      writer.endObject();
    }
  
    private  com.squareup.moshi.JsonAdapter createAdapter(com.squareup.moshi.Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
