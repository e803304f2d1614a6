/*
 * Public face of a server certificate value, obtained only through its Moshi adapter here.
 */
package com.nortafen.sdk.residential.auth.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class ServerCertificate
{

  public static JsonAdapter<ServerCertificate> jsonAdapter(final Moshi moshi)
  {
    return new AutoValue_ServerCertificate.ServerCertificateJsonAdapter(moshi);
  }

  public abstract String getServerPublicCertificate();

}
