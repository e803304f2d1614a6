/*
 * Base value type for an organization with a required id and an optional name, carrying the JSON
 * key for each property. The constructor rejects a null id only, so equals and hashCode
 * dereference id directly but treat name as nullable: a null name hashes as 0 and equals only
 * another null name.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;

abstract class $$AutoValue_Organization extends Organization {

  private final String id;
  private final String name;

  $$AutoValue_Organization(
      String id,
      String name) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.name = name;
  }

  @Json(name = "id")
  @Override
  public String getId() {
    return id;
  }

  @Json(name = "name")
  @Override
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "Organization{"
        + "id=" + id + ", "
        + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Organization) {
      Organization that = (Organization) o;
      return (this.id.equals(that.getId()))
           && (this.name == null ? that.getName() == null : this.name.equals(that.getName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= (name == null) ? 0 : name.hashCode();
    return h$;
  }

}
