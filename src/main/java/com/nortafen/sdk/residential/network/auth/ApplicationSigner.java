/*
 * Builds an Authorization value signed with the application's own id and secret rather than with a
 * user session. It serves as the AuthHeaderProvider that AuthInterceptor calls with the raw body
 * bytes and both nonces.
 */
package com.nortafen.sdk.residential.network.auth;

import com.nortafen.sdk.ApplicationInfo;
import com.nortafen.sdk.network.authorization.HeaderMacBuilder;

public class ApplicationSigner implements AuthHeaderProvider {

  private final String applicationId;
  private final String applicationSecret;

  public ApplicationSigner(ApplicationInfo applicationInfo) {
    this.applicationId = applicationInfo.getId();
    this.applicationSecret = applicationInfo.getSecret();
  }

  @Deprecated
  public ApplicationSigner(String id, String secret) {
    applicationId = id;
    applicationSecret = secret;
  }

  @Override
  public String calculateHeader(byte[] body, String serverNonce, String cnonce) {
    HeaderMacBuilder builder = new HeaderMacBuilder(applicationSecret, body, serverNonce, cnonce);
    // The id and the MAC are joined with no separator after the scheme word.
    return String.format("Unikey-Application %s%s", applicationId, builder.compute());
  }
}
