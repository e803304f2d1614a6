/*
 * Public face of a sign-up request: create builds an AutoValue_Registration and jsonAdapter
 * returns the Moshi adapter that writes all five fields, including the nested profile.
 */
package com.nortafen.sdk.residential.auth.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Registration
{

  /**
   * No argument is validated, so a null profile or string is passed through as-is.
   */
  public static Registration create(final String username, final String password, final String deviceName, final String certificate, final Profile2 profile)
  {
    return new AutoValue_Registration(username, password, deviceName, certificate, profile);
  }

  public static JsonAdapter<Registration> jsonAdapter(final Moshi moshi)
  {
    return new AutoValue_Registration.RegistrationJsonAdapter(moshi);
  }

  public abstract String getUsername();

  public abstract String getPassword();

  public abstract String getDeviceName();

  public abstract String getCertificate();

  public abstract Profile2 getProfile();

}
