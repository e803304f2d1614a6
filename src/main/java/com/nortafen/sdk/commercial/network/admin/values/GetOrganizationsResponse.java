/*
 * Abstract response model wrapping a list of Organization under the items key. createAdapter
 * returns the adapter that reads that list through Moshi's Organization adapter.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

public abstract class GetOrganizationsResponse {

  public static JsonAdapter<GetOrganizationsResponse> createAdapter(Moshi moshi) {
    return new AutoValueGetOrganizationsResponse.GetOrganizationsResponseAdapter(moshi);
  }

  @Json(name = "items")
  public abstract List<Organization> getItems();
}
