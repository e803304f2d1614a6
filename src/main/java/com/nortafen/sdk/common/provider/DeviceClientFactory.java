/*
 * Supplies a SecureDatabase to Dagger. On each call, get resolves a Context and an
 * ApiClientFactory from their providers and passes them to SupportProviders.provideDeviceClient.
 */
package com.nortafen.sdk.common.provider;

import android.content.Context;

import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.support.apiandroidclient.ApiClientFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceClientFactory implements Factory<SecureDatabase> {
  private final Provider<Context> contextProvider;
  private final Provider<ApiClientFactory> clientProvider;

  public DeviceClientFactory(Provider<Context> contextProvider, Provider<ApiClientFactory> clientProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public SecureDatabase get() {
    // Both providers are read again on every get, so no result is cached here.
    return provideDeviceClient(contextProvider, clientProvider);
  }

  public static SecureDatabase provideDeviceClient(
      Provider<Context> contextProvider, Provider<ApiClientFactory> clientProvider) {
    return proxyProvideDeviceClient(contextProvider.get(), clientProvider.get());
  }

  /**
   * Each call builds a new factory around the given providers.
   */
  public static DeviceClientFactory create(
      Provider<Context> contextProvider, Provider<ApiClientFactory> clientProvider) {
    return new DeviceClientFactory(contextProvider, clientProvider);
  }

  public static SecureDatabase proxyProvideDeviceClient(Context context, ApiClientFactory factory) {
    // Dagger's Preconditions.checkNotNull throws NullPointerException with this message if the
    // provider method returns null.
    return Preconditions.checkNotNull(SupportProviders.provideDeviceClient(context, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
