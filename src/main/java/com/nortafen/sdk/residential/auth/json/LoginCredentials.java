/*
 * Public face of the sign-in credentials: create builds an AutoValue_LoginCredentials and
 * jsonAdapter returns its Moshi adapter, keeping the concrete class package-private.
 */
package com.nortafen.sdk.residential.auth.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class LoginCredentials
{

  /**
   * Stores the four arguments without checking them, so nulls pass through to the JSON.
   */
  public static LoginCredentials create(final String username, final String password, final String deviceName, final String deviceCertificate)
  {
    return new AutoValue_LoginCredentials(username, password, deviceName, deviceCertificate);
  }

  /**
   * A new adapter is built on each call; it resolves its field adapters from moshi at that time.
   */
  public static JsonAdapter<LoginCredentials> jsonAdapter(final Moshi moshi)
  {
    return new AutoValue_LoginCredentials.LoginCredentialsJsonAdapter(moshi);
  }

  public abstract String getUsername();

  public abstract String getPassword();

  public abstract String getDeviceName();

  public abstract String getDeviceCertificate();

}
