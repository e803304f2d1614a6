/*
 * Holds an authentication result of five required properties (an id, shared secret and
 * certificate, plus admin and user objects), with their JSON keys and value-based equals and
 * hashCode. The constructor checks each argument in parameter order and throws
 * NullPointerException naming the first null one, so later checks never run for that call. Since
 * every field is then non-null, equals and hashCode use them without null guards, comparing and
 * hashing in the same order.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;
import com.nortafen.sdk.commercial.network.values.GsonAutoValueAdmin;
import com.nortafen.sdk.commercial.network.values.GsonAutoValueUser;

abstract class $AutoValue_Authentication extends Authentication {

  private final String id;
  private final String sharedSecret;
  private final String certificate;
  private final GsonAutoValueAdmin admin;
  private final GsonAutoValueUser user;

  $AutoValue_Authentication(
      String id,
      String sharedSecret,
      String certificate,
      GsonAutoValueAdmin admin,
      GsonAutoValueUser user) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (sharedSecret == null) {
      throw new NullPointerException("Null sharedSecret");
    }
    this.sharedSecret = sharedSecret;
    if (certificate == null) {
      throw new NullPointerException("Null certificate");
    }
    this.certificate = certificate;
    if (admin == null) {
      throw new NullPointerException("Null admin");
    }
    this.admin = admin;
    if (user == null) {
      throw new NullPointerException("Null user");
    }
    this.user = user;
  }

  @Json(name = "id")
  @Override
  public String getId() {
    return id;
  }

  /**
   * Property name and JSON key differ here: this one uses the snake-case key "shared_secret".
   */
  @Json(name = "shared_secret")
  @Override
  public String getSharedSecret() {
    return sharedSecret;
  }

  @Json(name = "certificate")
  @Override
  public String getCertificate() {
    return certificate;
  }

  /**
   * The admin property is bound to the JSON key "dealer" rather than its own name.
   */
  @Json(name = "dealer")
  @Override
  public GsonAutoValueAdmin getAdmin() {
    return admin;
  }

  @Json(name = "user")
  @Override
  public GsonAutoValueUser getUser() {
    return user;
  }

  @Override
  public String toString() {
    return "Authentication{"
        + "id=" + id + ", "
        + "sharedSecret=" + sharedSecret + ", "
        + "certificate=" + certificate + ", "
        + "admin=" + admin + ", "
        + "user=" + user
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Authentication, reading its values through getters, and stops at the first
    // unequal field.
    if (o instanceof Authentication) {
      Authentication that = (Authentication) o;
      return (this.id.equals(that.getId()))
           && (this.sharedSecret.equals(that.getSharedSecret()))
           && (this.certificate.equals(that.getCertificate()))
           && (this.admin.equals(that.getAdmin()))
           && (this.user.equals(that.getUser()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= sharedSecret.hashCode();
    h$ *= 1000003;
    h$ ^= certificate.hashCode();
    h$ *= 1000003;
    h$ ^= admin.hashCode();
    h$ *= 1000003;
    h$ ^= user.hashCode();
    return h$;
  }

}
