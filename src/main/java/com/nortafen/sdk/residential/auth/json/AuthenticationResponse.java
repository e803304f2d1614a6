/*
 * Abstract model of the authentication response, made of an authentication block, a profile and an
 * account. Each type supplies a Moshi JsonAdapter through its static jsonAdapter method.
 * AccountJson is nested here so that account data travels with the response it came in.
 */
package com.nortafen.sdk.residential.auth.json;

// Response object for auth and register calls.
public abstract class AuthenticationResponse {
    public static com.squareup.moshi.JsonAdapter<AuthenticationResponse> jsonAdapter(
            com.squareup.moshi.Moshi moshi) {
        return new AutoValue_Session.SessionJsonAdapter(moshi);
    }

    public abstract Authentication2 authentication();

    public abstract Profile2 profile();

    public abstract AccountJson account();

    /**
     * Compared by value through AccountJsonValue, which requires accountType to be non-null.
     */
    public static abstract class AccountJson {
        public static com.squareup.moshi.JsonAdapter<AccountJson> jsonAdapter(
                com.squareup.moshi.Moshi moshi) {
            return new AutoValue_Account.AccountJsonAdapter(moshi);
        }

        public abstract String accountType();

        public abstract boolean hasSecurityQuestions();

        public abstract boolean hasConfirmedEmail();
    }
}
