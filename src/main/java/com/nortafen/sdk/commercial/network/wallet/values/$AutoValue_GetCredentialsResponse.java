/*
 * Immutable wrapper for the items list of a credentials response; the list must not be null but
 * may be empty.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $AutoValue_GetCredentialsResponse extends GetCredentialsResponse {

  private final List<DeviceCredential> items;

  $AutoValue_GetCredentialsResponse(
      List<DeviceCredential> items) {
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    // The list is kept by reference, not copied, so later changes to it alter what getItems,
    // equals and hashCode see.
    this.items = items;
  }

  @Json(name = "items")
  @Override
  public List<DeviceCredential> getItems() {
    return items;
  }

  @Override
  public String toString() {
    return "GetCredentialsResponse{"
        + "items=" + items
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GetCredentialsResponse) {
      GetCredentialsResponse that = (GetCredentialsResponse) o;
      return (this.items.equals(that.getItems()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // With an empty list, whose hashCode is 1, h becomes 1000003 ^ 1 = 1000002.
    h ^= items.hashCode();
    return h;
  }

}
