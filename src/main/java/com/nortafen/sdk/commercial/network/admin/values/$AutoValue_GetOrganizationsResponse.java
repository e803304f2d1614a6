/*
 * Wraps the items list of an organizations response, rejecting a null list but accepting an empty
 * one. equals and hashCode delegate to the list, so two responses match only when their lists hold
 * equal Organization values in the same order; the list is stored as given, not copied.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $AutoValue_GetOrganizationsResponse extends GetOrganizationsResponse {

  private final List<Organization> items;

  $AutoValue_GetOrganizationsResponse(
      List<Organization> items) {
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    this.items = items;
  }

  @Json(name = "items")
  @Override
  public List<Organization> getItems() {
    return items;
  }

  @Override
  public String toString() {
    return "GetOrganizationsResponse{"
        + "items=" + items
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GetOrganizationsResponse) {
      GetOrganizationsResponse that = (GetOrganizationsResponse) o;
      return (this.items.equals(that.getItems()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= items.hashCode();
    return h$;
  }

}
