/*
 * Retrofit POST to Nonces, which AuthInterceptor uses when its nonce queue is empty.
 */
package com.nortafen.sdk.residential.network.auth;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;

public interface NonceService {
  @POST("Nonces")
  Call<ResponseBody> requestNonces();
}
