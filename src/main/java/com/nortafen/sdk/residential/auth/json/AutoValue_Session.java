/*
 * Represents an authentication response made of three nested objects: authentication details, a
 * profile and an account. The adapter delegates each nested object to the adapter Moshi resolves
 * for its type, so parsing a response recurses into those adapters. fromJson collects the three
 * parts in any key order and returns an AutoValue_Session as an AuthenticationResponse; toJson
 * writes authentication, profile, account in that order.
 */
package com.nortafen.sdk.residential.auth.json;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_Session extends AuthenticationResponseJson
{

  AutoValue_Session(final Authentication2 authentication, final Profile2 profile, final AuthenticationResponse.AccountJson account)
  {
    super(authentication, profile, account);
  }

  public static final class SessionJsonAdapter extends com.squareup.moshi.JsonAdapter<AuthenticationResponse>
  {

    private final com.squareup.moshi.JsonAdapter<Authentication2> authenticationAdapter;
    private final com.squareup.moshi.JsonAdapter<Profile2> profileAdapter;
    private final com.squareup.moshi.JsonAdapter<AuthenticationResponse.AccountJson> accountAdapter;
    /**
     * Positions 0, 1 and 2 match the switch cases in fromJson and the order toJson writes.
     */
    private static final String[] fieldNames = new String[]{"authentication", "profile", "account"};
    private static final com.squareup.moshi.JsonReader.Options options = com.squareup.moshi.JsonReader.Options.of(fieldNames);

    public SessionJsonAdapter(final com.squareup.moshi.Moshi moshi)
    {
      // Each lookup is by class, so the nested format is decided by the adapters registered with
      // this Moshi instance for these types.
      authenticationAdapter = adapterFor(moshi, Authentication2.class);
      profileAdapter = adapterFor(moshi, Profile2.class);
      accountAdapter = adapterFor(moshi, AuthenticationResponse.AccountJson.class);
    }

    @Override
    public AuthenticationResponse fromJson(final JsonReader reader) throws IOException {
      reader.beginObject();
      Authentication2 authentication = null;
      Profile2 profile = null;
      // A part missing from the response stays null. For {"profile":{...},"account":{...}}
      // authentication is null while the other two are parsed by their adapters.
      AuthenticationResponse.AccountJson account = null;

      while (reader.hasNext()) {
        switch (reader.selectName(options)) {
          case -1:
            // A -1 result means the name was not consumed, so it and its whole value, nested or
            // not, are skipped.
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            authentication = authenticationAdapter.fromJson(reader);
            continue;
          case 1:
            profile = profileAdapter.fromJson(reader);
            continue;
          case 2:
            account = accountAdapter.fromJson(reader);
            continue;
          default:
            // Do nothing.
        }
      }
      reader.endObject();
      return new AutoValue_Session(authentication, profile, account);
    }

    @Override
    public void toJson(final JsonWriter writer, final AuthenticationResponse value) throws IOException {
      writer.beginObject();
      writer.name("authentication");
      authenticationAdapter.toJson(writer, value.authentication());
      writer.name("profile");
      profileAdapter.toJson(writer, value.profile());
      writer.name("account");
      accountAdapter.toJson(writer, value.account());
      writer.endObject();
    }

    /**
     * Raw return type lets one helper fill three differently typed adapter fields.
     */
    private com.squareup.moshi.JsonAdapter adapterFor(final com.squareup.moshi.Moshi moshi, final Type type) {
      return moshi.adapter(type);
    }
  }
}
