/*
 * Immutable UserProfile implementation whose equality and hash depend only on the two names. Its
 * builder rejects null names in the setters and refuses to build until both are set.
 */
package com.nortafen.sdk.residential.auth;

 final class UserProfileValue extends
        UserProfile {

  private final String firstName;

  private final String lastName;

  private UserProfileValue(
      String firstName,
      String lastName) {
    this.firstName = firstName;
    this.lastName = lastName;
  }

  @Override
  public String firstName() {
    return firstName;
  }

  @Override
  public String lastName() {
    return lastName;
  }

  @Override
  public String toString() {
    return "UserProfile{"
        + "firstname=" + firstName
        + ", "
        + "lastname=" + lastName
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any UserProfile through its accessors. No null guards are needed because
    // the builder never lets a name be null.
    if (o instanceof UserProfile) {
      UserProfile that = (UserProfile) o;
      return (this.firstName.equals(that.firstName()))
      && (this.lastName.equals(that.lastName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The same multiply-then-XOR folding as the other value types here, over firstName and then
    // lastName.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.firstName.hashCode();
    h$ *= 1000003;
    h$ ^= this.lastName.hashCode();
    return h$;
  }

  static final class UserProfileValueBuilder
      extends UserProfileBuilder {
    private String firstName;

    private String lastName;

    UserProfileValueBuilder() {
    }

    @Override
    public UserProfileBuilder setFirstName(String firstName) {
      if (firstName == null) {
        throw new NullPointerException("Null firstname");
      }
      this.firstName = firstName;
      return this;
    }

    @Override
    public UserProfileBuilder setLastName(String lastName) {
      if (lastName == null) {
        throw new NullPointerException("Null lastname");
      }
      this.lastName = lastName;
      return this;
    }

    @Override
    public UserProfile build() {
      // The message uses lower-case labels. With neither name set it reads "Missing required
      // properties: firstname lastname".
      String missing = "";
      if (this.firstName == null) {
        missing += " firstname";
      }
      if (this.lastName == null) {
        missing += " lastname";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new UserProfileValue(
          this.firstName,
          this.lastName);
    }

  }

}
