/*
 * Logs the session out whenever a response comes back with HTTP 403. The response is still
 * returned to the caller as received.
 */
package com.nortafen.sdk.residential.network.auth;

import com.nortafen.sdk.residential.auth.Authenticator;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ForbiddenInterceptor implements Interceptor {

  private final Authenticator session;
  public ForbiddenInterceptor(Authenticator session) {
    this.session = session;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Response response = chain.proceed(chain.request());
    if (response.code() == 403) {
      session.logout();
    }
    return response;
  }
}
