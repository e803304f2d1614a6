/*
 * Abstract login credential model with username, password and certificate keys. createAdapter
 * hands Moshi the hand-written adapter from AutoValueCredentials.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Credentials {

  public static JsonAdapter<Credentials> createAdapter(Moshi moshi) {
    return new AutoValueCredentials.CredentialsAdapter(moshi);
  }

  @Json(name = "username")
  public abstract String getUsername();

  @Json(name = "password")
  public abstract String getPassword();

  @Json(name = "certificate")
  public abstract String getCertificate();
}
