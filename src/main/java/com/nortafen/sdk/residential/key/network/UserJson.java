/*
 * Abstract user shape with id, username and profile accessors; jsonAdapter supplies the Moshi
 * adapter for it by returning a UserAccountInfo.UserAccountInfoAdapter built from the given Moshi.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.nortafen.sdk.residential.auth.json.Profile2;

public abstract class UserJson {

    public static JsonAdapter<UserJson> jsonAdapter(Moshi moshi) {
        return new UserAccountInfo.UserAccountInfoAdapter(moshi);
    }

    public abstract String id();

    public abstract String username();

    public abstract Profile2 profile();
}
