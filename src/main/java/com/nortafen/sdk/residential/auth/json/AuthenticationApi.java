/*
 * Retrofit endpoints for signing in and registering: each posts its argument as a JSON body and
 * expects an AuthenticationResponse back.
 */
package com.nortafen.sdk.residential.auth.json;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthenticationApi
{

  @POST("Authentications")
  Call<AuthenticationResponse> postAuthentication(@Body LoginCredentials credentials);

  @POST("Users")
  Call<AuthenticationResponse> postUser(@Body Registration registration);

}
