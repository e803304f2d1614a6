/*
 * Abstract immutable first-name and last-name pair used both in registration requests and in
 * authentication responses. Both names are required and compared by value against any Profile2.
 */
package com.nortafen.sdk.residential.auth.json;

abstract class ProfileJson extends Profile2 {

  private final String firstName;

  private final String lastName;

  ProfileJson(
      String firstName,
      String lastName) {
    // The names are checked in order, so if both are null the message is "Null firstName".
    if (firstName == null) {
      throw new NullPointerException("Null firstName");
    }
    this.firstName = firstName;
    if (lastName == null) {
      throw new NullPointerException("Null lastName");
    }
    this.lastName = lastName;
  }

  @Override
  public String getFirstName() {
    return firstName;
  }

  @Override
  public String getLastName() {
    return lastName;
  }

  @Override
  public String toString() {
    return "ProfileJson{"
        + "firstName=" + firstName
        + ", "
        + "lastName=" + lastName
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matching on Profile2 lets a profile built for a request equal one decoded from a response
    // when the names agree.
    if (o instanceof Profile2) {
      Profile2 that = (Profile2) o;
      return (this.firstName.equals(that.getFirstName()))
      && (this.lastName.equals(that.getLastName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.firstName.hashCode();
    h$ *= 1000003;
    h$ ^= this.lastName.hashCode();
    return h$;
  }

}
