package com.nortafen.sdk.residential.auth.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * The authentication part of a sign-in or register response: the device certificate the server
 * issued, the session's shared secret, the user id and the session id.
 */
public abstract class Authentication2
{

  /**
   * Every call builds a new adapter.
   */
  public static JsonAdapter<Authentication2> jsonAdapter(final Moshi moshi)
  {
    // Decoding uses AutoValue_DeviceAuthentication.DeviceAuthenticationJsonAdapter, so field
    // handling lives there, not in this class.
    return new AutoValue_DeviceAuthentication.DeviceAuthenticationJsonAdapter(moshi);
  }

  public abstract String deviceCertificate();

  public abstract String sharedSecret();

  public abstract String userId();

  public abstract String id();

}
