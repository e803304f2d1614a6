/*
 * Signs requests for AuthInterceptor with the cached user session's shared secret. calculateHeader
 * blocks until the session source yields a value. It returns null when there is no session or
 * secret, and otherwise returns the session id followed by the MAC of the body and both nonces.
 */
package com.nortafen.sdk.residential.network.auth;

import com.nortafen.sdk.common.sync.SyncedDataSource;
import com.nortafen.sdk.network.authorization.HeaderMacBuilder;
import com.nortafen.sdk.residential.auth.SessionAuthentication;

public class SessionSigner implements AuthHeaderProvider {

  private final SyncedDataSource<SessionAuthentication> sessionCache;

  public SessionSigner(SyncedDataSource<SessionAuthentication> sessionCache) {
    this.sessionCache = sessionCache;
  }

  @Override
  public String calculateHeader(byte[] body, String serverNonce, String clientNonce) {
    SessionAuthentication auth = sessionCache.observe().blockingGet();
    if (auth == null) {
      return null;
    }
    String sharedSecret = auth.sharedSecret();
    if (sharedSecret == null) {
      return null;
    }

    HeaderMacBuilder builder = new HeaderMacBuilder(sharedSecret, body, serverNonce, clientNonce);
    // Unlike ApplicationSigner, this value has no scheme word.
    return auth.id() + builder.compute();
  }

}
