/*
 * Holds the optional Permission under the JSON key "permission". The constructor accepts null, so
 * equals treats two null permissions as equal and hashCode mixes in 0 for null, giving 1 * 1000003
 * ^ 0 = 1000003 for a response without a permission.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;
import com.nortafen.sdk.commercial.network.wallet.values.Permission;

abstract class $AutoValue_PostReaderSessionsResponse extends PostReaderSessionsResponse {

  private final Permission permission;

  $AutoValue_PostReaderSessionsResponse(
      Permission permission) {
    this.permission = permission;
  }

  @Json(name = "permission")
  @Override
  public Permission getPermission() {
    return permission;
  }

  @Override
  public String toString() {
    return "PostReaderSessionsResponse{"
        + "permission=" + permission
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PostReaderSessionsResponse) {
      PostReaderSessionsResponse that = (PostReaderSessionsResponse) o;
      return (this.permission == null ? that.getPermission() == null : this.permission.equals(that.getPermission()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (permission == null) ? 0 : permission.hashCode();
    return h$;
  }

}
