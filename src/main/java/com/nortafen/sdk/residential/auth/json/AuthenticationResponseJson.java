/*
 * Abstract immutable base for AuthenticationResponse that requires all three parts to be non-null.
 * Because the constructor enforces this, code holding an instance of this class can call
 * authentication(), profile() or account() without null checks. ResponseParser relies on that when
 * it reads the authentication block.
 */
package com.nortafen.sdk.residential.auth.json;

abstract class AuthenticationResponseJson extends AuthenticationResponse {

  private final Authentication2 authentication;

  private final Profile2 profile;

  private final AuthenticationResponse.AccountJson account;

  AuthenticationResponseJson(
      Authentication2 authentication,
      Profile2 profile,
      AuthenticationResponse.AccountJson account) {
    // The parts are checked in order authentication, profile, account, so the exception message
    // names the first null one found.
    if (authentication == null) {
      throw new NullPointerException("Null authentication");
    }
    this.authentication = authentication;
    if (profile == null) {
      throw new NullPointerException("Null profile");
    }
    this.profile = profile;
    if (account == null) {
      throw new NullPointerException("Null account");
    }
    this.account = account;
  }

  @Override
  public Authentication2 authentication() {
    return authentication;
  }

  @Override
  public Profile2 profile() {
    return profile;
  }

  @Override
  public AuthenticationResponse.AccountJson account() {
    return account;
  }

  @Override
  public String toString() {
    return "AuthenticationResponseJson{"
        + "authentication=" + authentication
        + ", "
        + "profile=" + profile
        + ", "
        + "account=" + account
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any AuthenticationResponse part by part. This delegates to the nested
    // types' own equals, so two responses are equal only if their authentication, profile and
    // account are each equal.
    if (o instanceof AuthenticationResponse) {
      AuthenticationResponse that = (AuthenticationResponse) o;
      return (this.authentication.equals(that.authentication()))
      && (this.profile.equals(that.profile()))
      && (this.account.equals(that.account()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-then-XOR folding over the three parts' hashes as the other value
    // types.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.authentication.hashCode();
    h$ *= 1000003;
    h$ ^= this.profile.hashCode();
    h$ *= 1000003;
    h$ ^= this.account.hashCode();
    return h$;
  }

}
