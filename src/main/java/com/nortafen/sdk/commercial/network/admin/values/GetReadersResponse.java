/*
 * Abstract response model holding a list of ReaderJson under items. createAdapter returns the
 * adapter that decodes each element with Moshi's ReaderJson adapter.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

public abstract class GetReadersResponse {

  public static JsonAdapter<GetReadersResponse> createAdapter(Moshi moshi) {
    return new AutoValueGetReadersResponse.GetReadersResponseAdapter(moshi);
  }

  @Json(name = "items")
  public abstract List<ReaderJson> getItems();
}
