/*
 * Reads and writes the JSON object behind a PostReaderSessionsResponse, whose single key
 * permission holds a Permission converted by Moshi. fromJson collects that key, skips any other,
 * and wraps the result in a PermissionResponse. toJson writes the key only when a permission is
 * present.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.nortafen.sdk.commercial.network.wallet.values.Permission;

import java.io.IOException;
import java.lang.reflect.Type;

final class PermissionResponse extends $AutoValue_PostReaderSessionsResponse {
    PermissionResponse(Permission permission) {
        super(permission);
    }

    public static final class PermissionResponseJsonAdapter extends JsonAdapter<PostReaderSessionsResponse> {

      private final JsonAdapter<Permission> permissionAdapter;

      public PermissionResponseJsonAdapter(Moshi moshi) {
        // nullSafe lets a JSON null for permission decode to a null Permission rather than
        // reaching the Permission adapter itself.
        this.permissionAdapter = adapter(moshi, Permission.class).nullSafe();
      }

      @Override
      public PostReaderSessionsResponse fromJson(JsonReader reader) throws IOException {
          Permission permission = null;
          reader.beginObject();
          while (reader.hasNext()) {
            // Index 0 is the position of "permission" in fieldNames; every other key is skipped
            // along with its value.
            switch (reader.selectName(options)) {
                case 0:
                  permission = permissionAdapter.fromJson(reader);
                  break;
                default:
                  reader.skipName();
                  reader.skipValue();
            }
          }
          reader.endObject();
          // An absent key and an explicit null both give a response whose permission is null.
          return new PermissionResponse(permission);
        }

        @Override
        public void toJson(JsonWriter writer, PostReaderSessionsResponse input) throws IOException {
          writer.beginObject();
          Permission permission = input.getPermission();
          // A null permission omits the key, so {} is written rather than {"permission":null};
          // reading that back still yields null.
          if (permission != null) {
              writer.name("permission");
              permissionAdapter.toJson(writer, permission);
          }
          writer.endObject();
        }

        private JsonAdapter adapter(Moshi moshi, Type type) {
          return moshi.adapter(type);
        }

        private static final String[] fieldNames = new String[] {"permission"};
        private static final JsonReader.Options options = JsonReader.Options.of(fieldNames);
    }
}
