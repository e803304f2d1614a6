/*
 * Supplies a SecureDatabase built by AppComponent.ProviderModule.createDeviceManager from a
 * Context and an ApiClientFactory. get resolves both providers through provideClient on every
 * call, and create wraps the providers in a new factory. provideClientInstance returns exactly
 * what createDeviceManager returns, with no null check in between.
 */
package com.nortafen.kevo.injection;

import android.content.Context;

import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.support.apiandroidclient.ApiClientFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiClientFactory2 implements Factory<SecureDatabase> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiClientFactory> apiClientProvider;

  public ApiClientFactory2(Provider<Context> contextProvider, Provider<ApiClientFactory> apiClientProvider) {
    this.contextProvider = contextProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SecureDatabase get() {
    return provideClient(contextProvider, apiClientProvider);
  }

  public static SecureDatabase provideClient(Provider<Context> contextProvider, Provider<ApiClientFactory> apiClientProvider) {
    return provideClientInstance(contextProvider.get(), apiClientProvider.get());
  }

  public static ApiClientFactory2 create(Provider<Context> contextProvider, Provider<ApiClientFactory> apiClientProvider) {
    return new ApiClientFactory2(contextProvider, apiClientProvider);
  }

  public static SecureDatabase provideClientInstance(Context context, ApiClientFactory apiClientFactory) {
    return AppComponent.ProviderModule.createDeviceManager(context, apiClientFactory);
  }
}
