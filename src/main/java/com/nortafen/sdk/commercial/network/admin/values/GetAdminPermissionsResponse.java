/*
 * Abstract model of an admin permissions response with seven string keys. createAdapter supplies
 * the matching hand-written Moshi adapter from AutoValueGetAdminPermissionsResponse.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class GetAdminPermissionsResponse {

  public static JsonAdapter<GetAdminPermissionsResponse> createAdapter(Moshi moshi) {
    return new AutoValueGetAdminPermissionsResponse.GetAdminPermissionsResponseAdapter(moshi);
  }

  @Json(name = "id")
  public abstract String getId();

  @Json(name = "grantee_id")
  public abstract String getGranteeId();

  @Json(name = "grantor_id")
  public abstract String getGrantorId();

  @Json(name = "status")
  public abstract String getStatus();

  @Json(name = "permission_type")
  public abstract String getPermissionType();

  @Json(name = "certificate")
  public abstract String getCertificate();

  /**
   * The wire key is device_shared_secret while the accessor is getSharedSecret; the adapter's name
   * table uses the wire key.
   */
  @Json(name = "device_shared_secret")
  public abstract String getSharedSecret();
}
