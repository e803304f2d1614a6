/*
 * Immutable response holding an id, a signed certificate and a nested Authentication, all
 * required. A null for any of them makes the constructor throw NullPointerException, so every
 * getter returns a non-null value.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.Json;

abstract class $AutoValue_PostDeviceResponse extends PostDeviceResponse {

  private final String id;

  private final String signedCertificate;

  /**
   * Equality and hashing of this response hand this field to Authentication's own equals and
   * hashCode.
   */
  private final Authentication authentication;

  $AutoValue_PostDeviceResponse(
      String id,
      String signedCertificate,
      Authentication authentication) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (signedCertificate == null) {
      throw new NullPointerException("Null signedCertificate");
    }
    this.signedCertificate = signedCertificate;
    if (authentication == null) {
      throw new NullPointerException("Null authentication");
    }
    this.authentication = authentication;
  }

  @Json(name = "id")
  @Override
  public String getId() {
    return id;
  }

  /**
   * The JSON key is certificate, which differs from the getter name signedCertificate, so renaming
   * one does not rename the other.
   */
  @Json(name = "certificate")
  @Override
  public String getSignedCertificate() {
    return signedCertificate;
  }

  @Json(name = "authentication")
  @Override
  public Authentication getAuthentication() {
    return authentication;
  }

  @Override
  public String toString() {
    return "PostDeviceResponse{"
        + "id=" + id + ", "
        + "signedCertificate=" + signedCertificate + ", "
        + "authentication=" + authentication
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PostDeviceResponse) {
      PostDeviceResponse that = (PostDeviceResponse) o;
      return ((this.id.equals(that.getId())) 
           && (this.signedCertificate.equals(that.getSignedCertificate())) 
           && (this.authentication.equals(that.getAuthentication())));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= signedCertificate.hashCode();
    h *= 1000003;
    h ^= authentication.hashCode();
    return h;
  }

}
