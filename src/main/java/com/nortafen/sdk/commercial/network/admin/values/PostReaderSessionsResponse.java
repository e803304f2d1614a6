/*
 * Abstract response model whose only key, permission, holds a Permission from the wallet package.
 * createAdapter returns an adapter nested in PermissionResponse, so the JSON handling for this
 * type lives in that class.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.nortafen.sdk.commercial.network.wallet.values.Permission;

public abstract class PostReaderSessionsResponse {
  public static JsonAdapter<PostReaderSessionsResponse> createAdapter(Moshi moshi) {
    return new PermissionResponse.PermissionResponseJsonAdapter(moshi);
  }

  @Json(name = "permission")
  public abstract Permission getPermission();
}
