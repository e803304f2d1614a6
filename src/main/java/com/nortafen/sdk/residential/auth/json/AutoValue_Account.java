/*
 * Holds an account's type and two flags, and converts them to and from a JSON object with Moshi.
 * The nested adapter gets one per-field adapter from the Moshi instance when it is built. fromJson
 * matches keys by index against a prebuilt Options table, collects values in locals and constructs
 * an AutoValue_Account at the end. toJson writes the same three keys in a fixed order.
 */
package com.nortafen.sdk.residential.auth.json;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_Account extends AccountJsonValue
{

  AutoValue_Account(final String accountType, final boolean hasSecurityQuestions, final boolean hasConfirmedEmail)
  {
    super(accountType, hasSecurityQuestions, hasConfirmedEmail);
  }

  public static final class AccountJsonAdapter extends com.squareup.moshi.JsonAdapter<AuthenticationResponse.AccountJson>
  {

    private final com.squareup.moshi.JsonAdapter<String> accountTypeAdapter;
    private final com.squareup.moshi.JsonAdapter<Boolean> hasSecurityQuestionsAdapter;
    private final com.squareup.moshi.JsonAdapter<Boolean> hasConfirmedEmailAdapter;
    /**
     * Array position is the case number fromJson switches on, and the strings are also the keys
     * toJson writes, so a rename or reorder must be made in both methods.
     */
    private static final String[] fieldNames =
        new String[]{"accountType", "hasSecurityQuestions", "hasConfirmedEmail"};
    private static final com.squareup.moshi.JsonReader.Options options = com.squareup.moshi.JsonReader.Options.of(fieldNames);

    public AccountJsonAdapter(final com.squareup.moshi.Moshi moshi)
    {
      accountTypeAdapter = adapterFor(moshi, String.class);
      // boolean.class asks Moshi for its primitive boolean adapter, which is stored in a
      // Boolean-typed field through the raw type adapterFor returns.
      hasSecurityQuestionsAdapter = adapterFor(moshi, boolean.class);
      hasConfirmedEmailAdapter = adapterFor(moshi, boolean.class);
    }

    @Override
    public AuthenticationResponse.AccountJson fromJson(final JsonReader reader) throws IOException {
      reader.beginObject();
      String accountType = null;
      // Missing keys keep these defaults. For
      // {"accountType":"x","extra":1,"hasConfirmedEmail":true} the loop matches index 0, skips
      // "extra" via -1, then matches 2, giving ("x", false, true). A repeated key overwrites the
      // earlier value.
      boolean hasSecurityQuestions = false;
      boolean hasConfirmedEmail = false;

      while (reader.hasNext()) {
        switch (reader.selectName(options)) {
          case -1:
            // When selectName returns -1 it has not consumed the name, so both the name and its
            // value are skipped to reach the next key.
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            accountType = accountTypeAdapter.fromJson(reader);
            continue;
          case 1:
            hasSecurityQuestions = hasSecurityQuestionsAdapter.fromJson(reader);
            continue;
          case 2:
            hasConfirmedEmail = hasConfirmedEmailAdapter.fromJson(reader);
            continue;
          default:
            // Do nothing.
        }
      }
      reader.endObject();
      return new AutoValue_Account(accountType, hasSecurityQuestions, hasConfirmedEmail);
    }

    @Override
    public void toJson(final JsonWriter writer, final AuthenticationResponse.AccountJson value) throws IOException {
      writer.beginObject();
      writer.name("accountType");
      accountTypeAdapter.toJson(writer, value.accountType());
      writer.name("hasSecurityQuestions");
      hasSecurityQuestionsAdapter.toJson(writer, value.hasSecurityQuestions());
      writer.name("hasConfirmedEmail");
      hasConfirmedEmailAdapter.toJson(writer, value.hasConfirmedEmail());
      writer.endObject();
    }

    private com.squareup.moshi.JsonAdapter adapterFor(final com.squareup.moshi.Moshi moshi, final Type type) {
      return moshi.adapter(type);
    }
  }
}
