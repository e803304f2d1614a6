/*
 * Abstract organization model with id and name, mapped to JSON and Parcelable. createAdapter uses
 * the JSON adapter nested in $AutoValue_Organization, and AutoValue_Organization's parcel format
 * treats name as optional.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Organization implements Parcelable {

  public static JsonAdapter<Organization> createAdapter(Moshi moshi) {
    return new $AutoValue_Organization.OrganizationJsonAdapter(moshi);
  }

  @Json(name = "id")
  public abstract String getId();

  @Json(name = "name")
  public abstract String getName();
}
