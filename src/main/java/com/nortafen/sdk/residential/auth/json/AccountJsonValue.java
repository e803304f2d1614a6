/*
 * Abstract immutable holder for an account's type string and two flags, compared by value against
 * any AccountJson. It is abstract, so the concrete object is a subclass that inherits the checks
 * and equality defined here.
 */
package com.nortafen.sdk.residential.auth.json;

abstract class AccountJsonValue extends AuthenticationResponse.AccountJson {

  private final String accountType;

  private final boolean hasSecurityQuestions;

  private final boolean hasConfirmedEmail;

  AccountJsonValue(
      String accountType,
      boolean hasSecurityQuestions,
      boolean hasConfirmedEmail) {
    // Only accountType can be null, and it is rejected here. The two flags are primitives and
    // always have a value.
    if (accountType == null) {
      throw new NullPointerException("Null accountType");
    }
    this.accountType = accountType;
    this.hasSecurityQuestions = hasSecurityQuestions;
    this.hasConfirmedEmail = hasConfirmedEmail;
  }

  @Override
  public String accountType() {
    return accountType;
  }

  @Override
  public boolean hasSecurityQuestions() {
    return hasSecurityQuestions;
  }

  @Override
  public boolean hasConfirmedEmail() {
    return hasConfirmedEmail;
  }

  @Override
  public String toString() {
    return "AccountJson{"
        + "accountType=" + accountType
        + ", "
        + "hasSecurityQuestions=" + hasSecurityQuestions
        + ", "
        + "hasConfirmedEmail=" + hasConfirmedEmail
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AuthenticationResponse.AccountJson) {
      AuthenticationResponse.AccountJson that = (AuthenticationResponse.AccountJson) o;
      // Equality holds against any AccountJson implementation with the same type string and the
      // same two flag values.
      return (this.accountType.equals(that.accountType()))
      && (this.hasSecurityQuestions == that.hasSecurityQuestions())
      && (this.hasConfirmedEmail == that.hasConfirmedEmail());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.accountType.hashCode();
    h$ *= 1000003;
    // Booleans contribute 1231 for true and 1237 for false, the same constants Boolean.hashCode
    // uses, so the flags still change the hash.
    h$ ^= hasSecurityQuestions ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= hasConfirmedEmail ? 1231 : 1237;
    return h$;
  }

}
