/*
 * Value implementation of VerifyResponse wrapping one non-null challenge hash exposed through
 * getToken; equals accepts any VerifyResponse, and both equality and hashing depend only on that
 * string.
 */
package com.nortafen.sdk.residential.hardware.network;

abstract class ChallengeHashBase extends VerifyResponse {

  private final String challengeHash;

  ChallengeHashBase(
      String challengeHash) {
    if (challengeHash == null) {
      throw new NullPointerException("Null challengeHash");
    }
    this.challengeHash = challengeHash;
  }

  @Override
  public String getToken() {
    return challengeHash;
  }

  @Override
  public String toString() {
    return "ChallengeHashJson{"
        + "challengeHash=" + challengeHash
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof VerifyResponse) {
      VerifyResponse that = (VerifyResponse) o;
      return (this.challengeHash.equals(that.getToken()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same mixing scheme as the other value classes: (1 * 1000003) ^ challengeHash.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= challengeHash.hashCode();
    return h$;
  }

}
