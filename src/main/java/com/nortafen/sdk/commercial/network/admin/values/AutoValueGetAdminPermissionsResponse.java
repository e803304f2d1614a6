/*
 * Concrete GetAdminPermissionsResponse type and its Moshi adapter for seven string fields.
 * fromJson opens the object and loops over its keys, mapping each through the name table to a
 * switch case. That case decodes the value with a String adapter prepared in the constructor, and
 * any unrecognised key is skipped. The loop then closes the object and builds the value from what
 * was collected. toJson writes the same seven keys in table order, and the key
 * device_shared_secret is stored in the field named sharedSecret.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValueGetAdminPermissionsResponse extends $AutoValue_GetAdminPermissionsResponse {

  AutoValueGetAdminPermissionsResponse(
      String id,
      String granteeId,
      String grantorId,
      String status,
      String permissionType,
      String certificate,
      String sharedSecret) {
    super(id, granteeId, grantorId, status, permissionType, certificate, sharedSecret);
  }

  public static final class GetAdminPermissionsResponseAdapter extends JsonAdapter<GetAdminPermissionsResponse> {
    /**
     * Array index equals switch case: 0 id, 1 grantee_id, 2 grantor_id, 3 status, 4
     * permission_type, 5 certificate, 6 device_shared_secret. For example, the key "status"
     * selects 3 and fills status.
     */
    private static final String[] NAMES = { "id", "grantee_id", "grantor_id", "status", "permission_type", "certificate", "device_shared_secret" };

    /**
     * Built once for the class; selectName compares the reader's next key against these prepared
     * names.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> idAdapter;
    private final JsonAdapter<String> granteeIdAdapter;
    private final JsonAdapter<String> grantorIdAdapter;
    private final JsonAdapter<String> statusAdapter;
    private final JsonAdapter<String> permissionTypeAdapter;
    private final JsonAdapter<String> certificateAdapter;
    private final JsonAdapter<String> sharedSecretAdapter;

    /**
     * All seven adapters are for String and are fetched once per adapter instance, so the Moshi
     * lookup happens at construction and not for each document.
     */
    public GetAdminPermissionsResponseAdapter(Moshi moshi) {
      idAdapter = adapterFor(moshi, String.class);
      granteeIdAdapter = adapterFor(moshi, String.class);
      grantorIdAdapter = adapterFor(moshi, String.class);
      statusAdapter = adapterFor(moshi, String.class);
      permissionTypeAdapter = adapterFor(moshi, String.class);
      certificateAdapter = adapterFor(moshi, String.class);
      sharedSecretAdapter = adapterFor(moshi, String.class);
    }

    @Override public GetAdminPermissionsResponse fromJson(JsonReader reader) throws IOException {
      reader.beginObject();

      // Locals default to null and stay null for keys the payload leaves out; nothing here checks
      // them, so the superclass constructor receives those nulls.
      String id = null;
      String granteeId = null;
      String grantorId = null;
      String status = null;
      String permissionType = null;
      String certificate = null;
      String sharedSecret = null;

      // A key repeated in the object overwrites its earlier value, so the last occurrence wins.
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
            id = idAdapter.fromJson(reader);
            break;
          case 1:
            granteeId = granteeIdAdapter.fromJson(reader);
            break;
          case 2:
            grantorId = grantorIdAdapter.fromJson(reader);
            break;
          case 3:
            status = statusAdapter.fromJson(reader);
            break;
          case 4:
            permissionType = permissionTypeAdapter.fromJson(reader);
            break;
          case 5:
            certificate = certificateAdapter.fromJson(reader);
            break;
          case 6:
            // The wire name device_shared_secret lands in sharedSecret here, and toJson writes it
            // back under the same wire name.
            sharedSecret = sharedSecretAdapter.fromJson(reader);
            break;
          case -1:
            // Unknown name: skip it and its value
            reader.skipName();
            // skipValue consumes a nested object or array completely, so the next hasNext sees the
            // following key.
            reader.skipValue();
        }
      }

      // endObject has to follow the loop: it consumes the closing brace and leaves the caller's
      // reader just past this object.
      reader.endObject();

      return new AutoValueGetAdminPermissionsResponse(id, granteeId, grantorId, status, permissionType, certificate, sharedSecret);
    }

    /**
     * Writes keys in NAMES order, and each value, null or not, is passed unchanged to its String
     * adapter.
     */
    @Override public void toJson(JsonWriter writer, GetAdminPermissionsResponse getAdminPermissionsResponse) throws IOException {
      writer.beginObject();

      writer.name("id");
      idAdapter.toJson(writer, getAdminPermissionsResponse.getId());

      writer.name("grantee_id");
      granteeIdAdapter.toJson(writer, getAdminPermissionsResponse.getGranteeId());

      writer.name("grantor_id");
      grantorIdAdapter.toJson(writer, getAdminPermissionsResponse.getGrantorId());

      writer.name("status");
      statusAdapter.toJson(writer, getAdminPermissionsResponse.getStatus());

      writer.name("permission_type");
      permissionTypeAdapter.toJson(writer, getAdminPermissionsResponse.getPermissionType());

      writer.name("certificate");
      certificateAdapter.toJson(writer, getAdminPermissionsResponse.getCertificate());

      writer.name("device_shared_secret");
      sharedSecretAdapter.toJson(writer, getAdminPermissionsResponse.getSharedSecret());

      writer.endObject();
    }

    /**
     * The raw JsonAdapter return lets the typed fields be assigned through an unchecked
     * conversion.
     */
    private JsonAdapter adapterFor(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
