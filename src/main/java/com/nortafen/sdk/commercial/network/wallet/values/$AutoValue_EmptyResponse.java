package com.nortafen.sdk.commercial.network.wallet.values;

/**
 * Value type with no fields: every instance equals every other EmptyResponse.
 */
abstract class $AutoValue_EmptyResponse extends EmptyResponse {

  $AutoValue_EmptyResponse() {
  }

  @Override
  public String toString() {
    return "EmptyResponse{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EmptyResponse) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A constant hash agrees with equals, under which every EmptyResponse is equal.
    int h = 1;
    return h;
  }

}
