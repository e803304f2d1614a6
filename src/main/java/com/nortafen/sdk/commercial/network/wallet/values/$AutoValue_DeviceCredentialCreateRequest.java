/*
 * Immutable request body carrying a single required token. The constructor throws
 * NullPointerException on null, and equality and hashing use only that token.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.Json;

abstract class $AutoValue_DeviceCredentialCreateRequest extends DeviceCredentialCreateRequest {

  private final String token;

  $AutoValue_DeviceCredentialCreateRequest(
      String token) {
    if (token == null) {
      throw new NullPointerException("Null token");
    }
    this.token = token;
  }

  /**
   * Package-private like the abstract method it overrides, so only code in this package can read
   * the token; its JSON key is token.
   */
  @Json(name = "token")
  @Override
  String getToken() {
    return token;
  }

  @Override
  public String toString() {
    return "DeviceCredentialCreateRequest{"
        + "token=" + token
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DeviceCredentialCreateRequest) {
      DeviceCredentialCreateRequest that = (DeviceCredentialCreateRequest) o;
      return (this.token.equals(that.getToken()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= token.hashCode();
    return h;
  }

}
