/*
 * Abstract immutable holder for the four authentication fields returned by the server: device
 * certificate, shared secret, user id and id. The constructor rejects a null in any of them.
 * ResponseParser reads these through the Authentication2 accessors to fill the session, which is
 * why the builder's required id and userId are set from non-null values whenever an instance of
 * this class is used.
 */
package com.nortafen.sdk.residential.auth.json;

abstract class AuthenticationJson extends Authentication2 {

  private final String deviceCertificate;

  private final String sharedSecret;

  private final String userId;

  private final String id;

  AuthenticationJson(
      String deviceCertificate,
      String sharedSecret,
      String userId,
      String id) {
    // The fields are checked in declaration order, so when several are null the exception names
    // the first one.
    if (deviceCertificate == null) {
      throw new NullPointerException("Null deviceCertificate");
    }
    this.deviceCertificate = deviceCertificate;
    if (sharedSecret == null) {
      throw new NullPointerException("Null sharedSecret");
    }
    this.sharedSecret = sharedSecret;
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
  }

  @Override
  public String deviceCertificate() {
    return deviceCertificate;
  }

  @Override
  public String sharedSecret() {
    return sharedSecret;
  }

  @Override
  public String userId() {
    return userId;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String toString() {
    return "AuthenticationJson{"
        + "deviceCertificate=" + deviceCertificate
        + ", "
        + "sharedSecret=" + sharedSecret
        + ", "
        + "userId=" + userId
        + ", "
        + "id=" + id
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality matches any Authentication2 on all four fields. No null guards are needed because
    // the constructor rules nulls out.
    if (o instanceof Authentication2) {
      Authentication2 that = (Authentication2) o;
      return (this.deviceCertificate.equals(that.deviceCertificate()))
      && (this.sharedSecret.equals(that.sharedSecret()))
      && (this.userId.equals(that.userId()))
      && (this.id.equals(that.id()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the four field hashes in declaration order using the same 1000003 multiply-then-XOR
    // scheme as equals' field set.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.deviceCertificate.hashCode();
    h$ *= 1000003;
    h$ ^= this.sharedSecret.hashCode();
    h$ *= 1000003;
    h$ ^= this.userId.hashCode();
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    return h$;
  }

}
