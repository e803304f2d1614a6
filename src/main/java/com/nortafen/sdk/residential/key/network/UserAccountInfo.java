/*
 * Concrete UserJson value of id, username and profile, with a hand-written Moshi adapter that
 * reads those three fields by name, skipping any others, and writes id always but username and
 * profile only when non-null.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.nortafen.sdk.residential.auth.json.Profile2;

import java.io.IOException;
import java.lang.reflect.Type;

final class UserAccountInfo extends AutoValue_UserJson {

    UserAccountInfo(String id, String username, Profile2 profile) {
        super(id, username, profile);
    }

    public static final class UserAccountInfoAdapter extends JsonAdapter<UserJson> {
        /**
         * Order sets the case labels in fromJson: id is 0, username 1, profile 2.
         */
        private static final String[] jsonNames = {
            "id",
            "username",
            "profile"
        };

        private static final JsonReader.Options jsonOptions = JsonReader.Options.of(jsonNames);

        private final JsonAdapter<String> idAdapter;
        private final JsonAdapter<String> usernameAdapter;
        private final JsonAdapter<Profile2> profileAdapter;

        public UserAccountInfoAdapter(Moshi moshi) {
            idAdapter = createAdapter(moshi, String.class);
            // username and profile accept a JSON null through nullSafe, while id uses the plain
            // String adapter.
            usernameAdapter = createAdapter(moshi, String.class).nullSafe();
            profileAdapter = createAdapter(moshi, Profile2.class).nullSafe();
        }

        @Override
        public UserJson fromJson(JsonReader in) throws IOException {
            // Missing fields stay null, so {} decodes to a value whose three fields are all null.
            String id = null;
            String username = null;
            Profile2 profile = null;
            in.beginObject();
            while (in.hasNext()) {
                switch (in.selectName(jsonOptions)) {
                    case 0:
                        id = idAdapter.fromJson(in);
                        break;
                    case 1:
                        username = usernameAdapter.fromJson(in);
                        break;
                    case 2:
                        profile = profileAdapter.fromJson(in);
                        break;
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped to keep the reader aligned.
                    case -1:
                        in.skipName();
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
            return new UserAccountInfo(id, username, profile);
        }

        @Override
        public void toJson(JsonWriter out, UserJson value) throws IOException {
            out.beginObject();
            out.name("id");
            // id is written unconditionally, whereas username and profile below are omitted when
            // null.
            idAdapter.toJson(out, value.id());

            String username = value.username();
            if (username != null) {
                out.name("username");
                usernameAdapter.toJson(out, username);
            }

            Profile2 profile = value.profile();
            if (profile != null) {
                out.name("profile");
                profileAdapter.toJson(out, profile);
            }
            out.endObject();
        }

        private JsonAdapter createAdapter(Moshi moshi, Type type) {
            return moshi.adapter(type);
        }
    }
}
