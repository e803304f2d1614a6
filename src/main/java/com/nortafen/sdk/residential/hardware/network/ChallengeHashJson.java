/*
 * Reads and writes the one-property JSON object {"challengeHash": ...} with Moshi. Reading skips
 * unknown keys and wraps the string, which stays null if the key is absent, in a ChallengeHashJson
 * returned as a VerifyResponse. Writing accepts any VerifyResponse and emits its getToken() result
 * under "challengeHash".
 */
package com.nortafen.sdk.residential.hardware.network;

import java.io.IOException;

import java.lang.reflect.Type;

final class ChallengeHashJson extends ChallengeHashBase {
  ChallengeHashJson(String challengeHash) {
    super(challengeHash);
  }
  public static final class ChallengeHashJsonAdapter extends com.squareup.moshi.JsonAdapter {
    private static final String[] NAMES = {"challengeHash"};
    private static final com.squareup.moshi.JsonReader.Options OPTIONS =
            com.squareup.moshi.JsonReader.Options.of(NAMES);
  
    private final com.squareup.moshi.JsonAdapter<String> stringAdapter;
  
    public ChallengeHashJsonAdapter(com.squareup.moshi.Moshi moshi) {
      stringAdapter = createAdapter(moshi, String.class);
    }
  
    @Override
    public Object fromJson(com.squareup.moshi.JsonReader reader) throws IOException {
      return readChallengeHash(reader);
    }
  
    @Override
    public void toJson(com.squareup.moshi.JsonWriter writer, Object value) throws IOException {
      // The cast means toJson throws ClassCastException for any value that is not a
      // VerifyResponse.
      writeChallengeHash(writer, (VerifyResponse) value);
    }
  
    public VerifyResponse readChallengeHash(com.squareup.moshi.JsonReader reader) throws IOException {
      String challengeHash = null;
      reader.beginObject();
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case -1:
            // unknown property, skip it
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            // A repeated "challengeHash" key keeps only its last value.
            challengeHash = stringAdapter.fromJson(reader);
            continue;
          default:
            continue;
        }
      }
      reader.endObject();
      return new ChallengeHashJson(challengeHash);
    }
  
    public void writeChallengeHash(com.squareup.moshi.JsonWriter writer, VerifyResponse value) throws IOException {
      writer.beginObject();
      writer.name("challengeHash");
      // The JSON property is named "challengeHash", but its value comes from
      // VerifyResponse.getToken().
      stringAdapter.toJson(writer, value.getToken());
      writer.endObject();
    }
  
    private  com.squareup.moshi.JsonAdapter createAdapter(com.squareup.moshi.Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
