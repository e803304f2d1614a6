/*
 * Reads and writes the one-property JSON object {"challengeCertificate": ...} with Moshi. Reading
 * skips unknown keys and wraps the string, which stays null if the key is absent, in a
 * ChallengeCertificateJson returned as a VerifyRequest. Writing accepts any VerifyRequest and
 * emits its getCode() result under the "challengeCertificate" key.
 */
package com.nortafen.sdk.residential.hardware.network;

import java.io.IOException;

import java.lang.reflect.Type;

final class ChallengeCertificateJson extends ChallengeCertificateBase {
  ChallengeCertificateJson(String challengeCertificate) {
    super(challengeCertificate);
  }
  
  public static final class ChallengeCertificateJsonAdapter extends com.squareup.moshi.JsonAdapter {
    private static final String[] NAMES = {"challengeCertificate"};
    private static final com.squareup.moshi.JsonReader.Options OPTIONS =
            com.squareup.moshi.JsonReader.Options.of(NAMES);
    
    private final com.squareup.moshi.JsonAdapter<String> stringAdapter;

    public ChallengeCertificateJsonAdapter(com.squareup.moshi.Moshi moshi) {
      stringAdapter = createAdapter(moshi, String.class);
    }
  
    @Override
    public Object fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
      return readChallengeCertificate(reader);
    }
  
    @Override
    public void toJson(com.squareup.moshi.JsonWriter writer, Object value) throws IOException {
      // The cast means toJson throws ClassCastException for any value that is not a VerifyRequest.
      writeChallengeCertificate(writer, (VerifyRequest) value);
    }

    public VerifyRequest readChallengeCertificate(com.squareup.moshi.JsonReader reader) throws IOException {
      String challengeCertificate = null;
      reader.beginObject();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case -1:
            // unknown property, skip it
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            // A repeated "challengeCertificate" key keeps only its last value.
            challengeCertificate = stringAdapter.fromJson(reader);
            continue;
          default:
            continue;
        }
      }
      reader.endObject();
      return new ChallengeCertificateJson(challengeCertificate);
    }
  
    public void writeChallengeCertificate(com.squareup.moshi.JsonWriter writer, VerifyRequest value) throws IOException {
      writer.beginObject();
      writer.name("challengeCertificate");
      // The JSON property is named "challengeCertificate", but its value comes from
      // VerifyRequest.getCode().
      stringAdapter.toJson(writer, value.getCode());
      writer.endObject();
    }
  
    private  com.squareup.moshi.JsonAdapter createAdapter(com.squareup.moshi.Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
