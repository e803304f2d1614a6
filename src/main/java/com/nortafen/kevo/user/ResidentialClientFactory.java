/*
 * Dagger factory that supplies an Authenticator from an AuthenticationModule. get,
 * getResidentialClient and the static provideResidentialClient all end in
 * checkedProvideResidentialClient. That method calls the module's provideAuthenticationService
 * and, if the result is null, throws NullPointerException with the given message. create is a
 * static constructor.
 */
package com.nortafen.kevo.user;

import com.nortafen.sdk.residential.auth.Authenticator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResidentialClientFactory implements Factory {
  /**
   * The factory caches nothing, so every get asks this module again.
   */
  private final AuthenticationModule residentialClient;

  public ResidentialClientFactory(AuthenticationModule residentialClient) {
    this.residentialClient = residentialClient;
  }

  @Override
  public Object get() {
    return getResidentialClient();
  }

  public Authenticator getResidentialClient() {
    return provideResidentialClient(residentialClient);
  }

  public static Authenticator provideResidentialClient(AuthenticationModule instance) {
    return checkedProvideResidentialClient(instance);
  }

  public static ResidentialClientFactory create(AuthenticationModule residentialClient) {
    return new ResidentialClientFactory(residentialClient);
  }

  public static Authenticator checkedProvideResidentialClient(AuthenticationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAuthenticationService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
