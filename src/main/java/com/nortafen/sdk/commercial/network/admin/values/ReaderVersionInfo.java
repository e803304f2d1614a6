/*
 * Abstract model carrying only a firmware version string under firmware_version. createAdapter
 * returns the adapter nested in ReaderVersionInfoValue.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class ReaderVersionInfo {

  public static JsonAdapter<ReaderVersionInfo> createAdapter(Moshi moshi) {
    return new ReaderVersionInfoValue.ReaderVersionInfoValueJsonAdapter(moshi);
  }

  @Json(name = "firmware_version")
  public abstract String firmwareVersion();
}
