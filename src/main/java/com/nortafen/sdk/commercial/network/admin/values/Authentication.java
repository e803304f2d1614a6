/*
 * Abstract JSON model of an authentication result, mapped from the keys id, shared_secret,
 * certificate, dealer and user. createAdapter is the entry point Moshi uses to read and write it.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.nortafen.sdk.commercial.network.values.GsonAutoValueAdmin;
import com.nortafen.sdk.commercial.network.values.GsonAutoValueUser;

public abstract class Authentication {

  public static JsonAdapter<Authentication> createAdapter(Moshi moshi) {
    return new AutoValueAuthentication.AuthenticationAdapter(moshi);
  }

  @Json(name = "id")
  public abstract String getId();

  @Json(name = "shared_secret")
  public abstract String getSharedSecret();

  @Json(name = "certificate")
  public abstract String getCertificate();

  /**
   * The JSON key is "dealer" while the accessor is getAdmin; the adapter's name table uses that
   * same key.
   */
  @Json(name = "dealer")
  public abstract GsonAutoValueAdmin getAdmin();

  @Json(name = "user")
  public abstract GsonAutoValueUser getUser();
}
