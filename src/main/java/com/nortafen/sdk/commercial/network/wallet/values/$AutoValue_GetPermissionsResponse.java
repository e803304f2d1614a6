/*
 * Immutable wrapper around the items list of a permissions response; null is rejected and an empty
 * list is accepted.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $AutoValue_GetPermissionsResponse extends GetPermissionsResponse {

  private final List<Permission> items;

  $AutoValue_GetPermissionsResponse(
      List<Permission> items) {
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    this.items = items;
  }

  @Json(name = "items")
  @Override
  public List<Permission> getItems() {
    return items;
  }

  @Override
  public String toString() {
    return "GetPermissionsResponse{"
        + "items=" + items
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GetPermissionsResponse) {
      GetPermissionsResponse that = (GetPermissionsResponse) o;
      // List equality is checked element by element in order, so the same permissions in another
      // order make two responses unequal.
      return (this.items.equals(that.getItems()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Example: a one-element list [p] hashes to 31 + p.hashCode(), and h is then 1000003 ^ that
    // value.
    h ^= items.hashCode();
    return h;
  }

}
