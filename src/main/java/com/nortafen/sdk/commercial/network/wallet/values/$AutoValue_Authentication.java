/*
 * Immutable holder for an authentication id and its shared secret, both required. The constructor
 * rejects nulls, so equals and hashCode can use both fields without null checks.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.Json;

abstract class $AutoValue_Authentication extends Authentication {

  private final String id;

  private final String sharedSecret;

  $AutoValue_Authentication(
      String id,
      String sharedSecret) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (sharedSecret == null) {
      throw new NullPointerException("Null sharedSecret");
    }
    this.sharedSecret = sharedSecret;
  }

  @Json(name = "id")
  @Override
  public String getId() {
    return id;
  }

  @Json(name = "shared_secret")
  @Override
  public String getSharedSecret() {
    return sharedSecret;
  }

  @Override
  public String toString() {
    return "Authentication{"
        + "id=" + id + ", "
        + "sharedSecret=" + sharedSecret
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Authentication) {
      Authentication that = (Authentication) o;
      // Compares through the other object's getters, so any Authentication subclass with the same
      // id and secret counts as equal, not just this class.
      return ((this.id.equals(that.getId())) 
           && (this.sharedSecret.equals(that.getSharedSecret())));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each field is folded in by multiplying by 1000003 and then XOR-ing in its hash, so swapping
    // the field order would change the result.
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= sharedSecret.hashCode();
    return h;
  }

}
