/*
 * Retrofit GET whose ServerCertificate body AuthInterceptor stores as the server key when none is
 * held.
 */
package com.nortafen.sdk.residential.network.auth;

import com.nortafen.sdk.residential.auth.json.ServerCertificate;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ServerInfoService {

  @GET("SiteUtil/ServerInfo")
  Call<ServerCertificate> getServerInfo();

}
