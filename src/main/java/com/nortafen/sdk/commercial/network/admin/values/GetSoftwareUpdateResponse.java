package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * Software update reply: the signed certificate, the image, its version and the update status.
 */
public abstract class GetSoftwareUpdateResponse {

  public static JsonAdapter<GetSoftwareUpdateResponse> createAdapter(Moshi moshi) {
    return new CertificateInfo.CertificateInfoJsonAdapter(moshi);
  }

  /**
   * These names are the JSON keys of the reply, so renaming a getter leaves the wire format
   * unchanged.
   */
  @Json(name = "certificate")
  public abstract String getCertificate();

  @Json(name = "image")
  public abstract String getImage();

  @Json(name = "version")
  public abstract String getVersion();

  @Json(name = "status")
  public abstract String getStatus();
}
