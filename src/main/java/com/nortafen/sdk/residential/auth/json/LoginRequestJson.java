/*
 * Abstract immutable login request holding username, password, device name and device certificate,
 * none of which may be null. Equality and hash cover all four fields and accept any
 * LoginCredentials implementation. As a result, two requests built from the same inputs compare
 * equal, whatever concrete subclass produced them.
 */
package com.nortafen.sdk.residential.auth.json;

abstract class LoginRequestJson extends LoginCredentials {

  private final String username;

  private final String password;

  private final String deviceName;

  private final String deviceCertificate;

  LoginRequestJson(
      String username,
      String password,
      String deviceName,
      String deviceCertificate) {
    // Each field is checked before it is assigned, in declaration order. A request with both
    // username and password null therefore reports "Null username".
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
    if (deviceCertificate == null) {
      throw new NullPointerException("Null deviceCertificate");
    }
    this.deviceCertificate = deviceCertificate;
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
  public String getDeviceCertificate() {
    return deviceCertificate;
  }

  @Override
  public String toString() {
    return "LoginRequestJson{"
        + "username=" + username
        + ", "
        + "password=" + password
        + ", "
        + "deviceName=" + deviceName
        + ", "
        + "deviceCertificate=" + deviceCertificate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The comparison goes through the LoginCredentials getters, so any implementation with the
    // same four values counts as equal.
    if (o instanceof LoginCredentials) {
      LoginCredentials that = (LoginCredentials) o;
      return (this.username.equals(that.getUsername()))
      && (this.password.equals(that.getPassword()))
      && (this.deviceName.equals(that.getDeviceName()))
      && (this.deviceCertificate.equals(that.getDeviceCertificate()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is built as ((((1 * 1000003) ^ username) * 1000003 ^ password) ...), folding each
    // field hash in declaration order. Its inputs are the same four fields equals compares.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.username.hashCode();
    h$ *= 1000003;
    h$ ^= this.password.hashCode();
    h$ *= 1000003;
    h$ ^= this.deviceName.hashCode();
    h$ *= 1000003;
    h$ ^= this.deviceCertificate.hashCode();
    return h$;
  }

}
