/*
 * Stores the id of a GsonAutoValueAdmin with value semantics. The constructor rejects a null id,
 * and equals, hashCode and toString derive from that id alone.
 */
package com.nortafen.sdk.commercial.network.values;

import com.squareup.moshi.Json;

abstract class $AutoValue_GsonAutoValueAdmin extends GsonAutoValueAdmin {

  private final String id;

  $AutoValue_GsonAutoValueAdmin(
      String id) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
  }

  @Json(name="id")
  @Override
  public String getId() {
    return id;
  }

  @Override
  public String toString() {
    return "GsonAutoValueAdmin{"
        + "id=" + id
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any GsonAutoValueAdmin whose getId() is equal compares equal, whatever its subclass.
    if (o instanceof GsonAutoValueAdmin) {
      GsonAutoValueAdmin that = (GsonAutoValueAdmin) o;
      return (this.id.equals(that.getId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For id "a": 1 times 1000003 is 1000003, and XOR with 97 gives 999970.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    return h;
  }

}
