/*
 * Holds a username, password and certificate, all required, with JSON keys equal to the property
 * names. The constructor checks the three arguments in order and throws NullPointerException
 * naming the first null one, so a built value has no null field and equals and hashCode use the
 * fields without guards.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;

abstract class $AutoValue_Credentials extends Credentials {

  private final String username;
  private final String password;
  private final String certificate;

  $AutoValue_Credentials(
      String username,
      String password,
      String certificate) {
    if (username == null) {
      throw new NullPointerException("Null username");
    }
    this.username = username;
    if (password == null) {
      throw new NullPointerException("Null password");
    }
    this.password = password;
    if (certificate == null) {
      throw new NullPointerException("Null certificate");
    }
    this.certificate = certificate;
  }

  @Json(name = "username")
  @Override
  public String getUsername() {
    return username;
  }

  @Json(name = "password")
  @Override
  public String getPassword() {
    return password;
  }

  @Json(name = "certificate")
  @Override
  public String getCertificate() {
    return certificate;
  }

  @Override
  public String toString() {
    return "Credentials{"
        + "username=" + username + ", "
        + "password=" + password + ", "
        + "certificate=" + certificate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Credentials) {
      Credentials that = (Credentials) o;
      // Matches any Credentials with the same three strings, compared through its getters and
      // stopping at the first difference.
      return (this.username.equals(that.getUsername()))
           && (this.password.equals(that.getPassword()))
           && (this.certificate.equals(that.getCertificate()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 before XORing the next field's hash, so the same strings
    // placed in different fields usually hash differently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= username.hashCode();
    h$ *= 1000003;
    h$ ^= password.hashCode();
    h$ *= 1000003;
    h$ ^= certificate.hashCode();
    return h$;
  }

}
