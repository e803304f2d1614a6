/*
 * Abstract immutable registration request holding username, password, device name, certificate and
 * a nested Profile2, all required. Authenticator.register builds it from the caller's credentials,
 * the configured and device certificates, and a Profile2 made from the UserProfile names. Equality
 * and hash cover all five fields, and the profile is compared through its own equals.
 */
package com.nortafen.sdk.residential.auth.json;

abstract class RegisterRequestJson extends Registration {

  private final String username;

  private final String password;

  private final String deviceName;

  private final String certificate;

  private final Profile2 profile;

  RegisterRequestJson(
      String username,
      String password,
      String deviceName,
      String certificate,
      Profile2 profile) {
    // Null checks run in declaration order before each assignment, so the exception names the
    // first null field.
    if (username == null) {
      throw new NullPointerException("Null username");
    }
    this.username = username;
    if (password == null) {
      throw new NullPointerException("Null password");
    }
    this.password = password;
    if (deviceName == null) {
      throw new NullPointerException("Null deviceName");
    }
    this.deviceName = deviceName;
    if (certificate == null) {
      throw new NullPointerException("Null certificate");
    }
    this.certificate = certificate;
    // Authenticator always supplies a Profile2 built from a UserProfile whose builder forbids null
    // names, so this check fails only for other callers.
    if (profile == null) {
      throw new NullPointerException("Null profile");
    }
    this.profile = profile;
  }

  @Override
  public String getUsername() {
    return username;
  }

  @Override
  public String getPassword() {
    return password;
  }

  @Override
  public String getDeviceName() {
    return deviceName;
  }

  @Override
  public String getCertificate() {
    return certificate;
  }

  @Override
  public Profile2 getProfile() {
    return profile;
  }

  @Override
  public String toString() {
    return "RegisterRequestJson{"
        + "username=" + username
        + ", "
        + "password=" + password
        + ", "
        + "deviceName=" + deviceName
        + ", "
        + "certificate=" + certificate
        + ", "
        + "profile=" + profile
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Two registrations are equal only when all scalar fields match and the nested profiles are
    // equal under Profile2's rules.
    if (o instanceof Registration) {
      Registration that = (Registration) o;
      return (this.username.equals(that.getUsername()))
      && (this.password.equals(that.getPassword()))
      && (this.deviceName.equals(that.getDeviceName()))
      && (this.certificate.equals(that.getCertificate()))
      && (this.profile.equals(that.getProfile()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds five field hashes in declaration order; the profile contributes its own hashCode.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.username.hashCode();
    h$ *= 1000003;
    h$ ^= this.password.hashCode();
    h$ *= 1000003;
    h$ ^= this.deviceName.hashCode();
    h$ *= 1000003;
    h$ ^= this.certificate.hashCode();
    h$ *= 1000003;
    h$ ^= this.profile.hashCode();
    return h$;
  }

}
