/*
 * Abstract reader record with id, organization id, name, firmware version and an upgrade flag,
 * each mapped to a snake_case JSON key. createAdapter returns the adapter nested in
 * ReaderJsonValue.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class ReaderJson {

  public static JsonAdapter<ReaderJson> createAdapter(Moshi moshi) {
    return new ReaderJsonValue.ReaderJsonValueJsonAdapter(moshi);
  }

  @Json(name = "id")
  public abstract String getId();

  @Json(name = "organization_id")
  public abstract String getOrganizationId();

  @Json(name = "name")
  public abstract String getName();

  @Json(name = "firmware_version")
  public abstract String getFirmwareVersion();

  /**
   * Returns a primitive boolean, so the accessor always has a value and cannot report that the
   * flag was absent.
   */
  @Json(name = "upgrade_available")
  public abstract boolean isUpgradeAvailable();
}
