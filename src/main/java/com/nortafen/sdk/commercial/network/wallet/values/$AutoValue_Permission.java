/*
 * Immutable permission record holding an id, an optional expiry, an entity id, a certificate and a
 * shared secret. Only expiry may be null. The constructor throws NullPointerException for any
 * other null, checking in parameter order, so the message names the first missing field in that
 * order.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.Json;

abstract class $AutoValue_Permission extends Permission {

  private final String id;

  /**
   * Kept as the raw string from the server; no parsing into a date happens here.
   */
  private final String expiry;

  private final String entityId;

  private final String certificate;

  private final String sharedSecret;

  $AutoValue_Permission(
      String id,
      String expiry,
      String entityId,
      String certificate,
      String sharedSecret) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    // expiry is stored without a null check, unlike the fields around it.
    this.expiry = expiry;
    if (entityId == null) {
      throw new NullPointerException("Null entityId");
    }
    this.entityId = entityId;
    if (certificate == null) {
      throw new NullPointerException("Null certificate");
    }
    this.certificate = certificate;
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

  @Json(name = "expiry")
  @Override
  public String getExpiry() {
    return expiry;
  }

  @Json(name = "entity_id")
  @Override
  public String getEntityId() {
    return entityId;
  }

  @Json(name = "certificate")
  @Override
  public String getCertificate() {
    return certificate;
  }

  @Json(name = "shared_secret")
  @Override
  public String getSharedSecret() {
    return sharedSecret;
  }

  @Override
  public String toString() {
    return "Permission{"
        + "id=" + id + ", "
        + "expiry=" + expiry + ", "
        + "entityId=" + entityId + ", "
        + "certificate=" + certificate + ", "
        + "sharedSecret=" + sharedSecret
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Permission) {
      Permission that = (Permission) o;
      return ((this.id.equals(that.getId())) 
           && ((this.expiry == null) ? (that.getExpiry() == null) : this.expiry.equals(that.getExpiry())) 
           && (this.entityId.equals(that.getEntityId())) 
           && (this.certificate.equals(that.getCertificate())) 
           && (this.sharedSecret.equals(that.getSharedSecret())));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    // A null expiry adds 0, so at that step h stays at just the multiplied prior value.
    h ^= (expiry == null) ? 0 : expiry.hashCode();
    h *= 1000003;
    h ^= entityId.hashCode();
    h *= 1000003;
    h ^= certificate.hashCode();
    h *= 1000003;
    h ^= sharedSecret.hashCode();
    return h;
  }

}
