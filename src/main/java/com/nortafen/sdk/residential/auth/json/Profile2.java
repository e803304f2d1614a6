/*
 * Public face of a person's name pair: create returns an AutoValue_Profile and jsonAdapter its
 * Moshi adapter.
 */
package com.nortafen.sdk.residential.auth.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Profile2
{

  public static Profile2 create(final String firstName, final String lastName)
  {
    return new AutoValue_Profile(firstName, lastName);
  }

  /**
   * Builds a fresh adapter per call from the given Moshi.
   */
  public static JsonAdapter<Profile2> jsonAdapter(final Moshi moshi)
  {
    return new AutoValue_Profile.ProfileJsonAdapter(moshi);
  }

  public abstract String getFirstName();

  public abstract String getLastName();

}
