/*
 * Supplies a LockRepository2 by calling LockManagerModule.provideLockManager with a Context and an
 * ApiClientFactory taken from two injected providers. get forwards to the static provideSdkClient,
 * which resolves both providers and passes the results on to provideSdkClientInstance. Nothing is
 * cached, so every get runs the module method again. A null result from the module raises a
 * NullPointerException with the given message instead of being returned.
 */
package com.nortafen.kevo.di.sdk;

import android.content.Context;

import com.nortafen.sdk.support.lockdata.LockRepository2;
import com.nortafen.support.apiandroidclient.ApiClientFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SdkClientProviderFactory implements Factory<LockRepository2> {
  private final LockManagerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ApiClientFactory> apiClientProvider;

  public SdkClientProviderFactory(LockManagerModule module, Provider<Context> contextProvider,
      Provider<ApiClientFactory> apiClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public LockRepository2 get() {
    return provideSdkClient(module, contextProvider, apiClientProvider);
  }

  public static LockRepository2 provideSdkClient(LockManagerModule module,
      Provider<Context> contextProvider, Provider<ApiClientFactory> apiClientProvider) {
    // Java evaluates arguments left to right, so the Context provider is resolved before the
    // ApiClientFactory provider.
    return provideSdkClientInstance(module, contextProvider.get(), apiClientProvider.get());
  }

  public static SdkClientProviderFactory create(LockManagerModule module,
      Provider<Context> contextProvider, Provider<ApiClientFactory> apiClientProvider) {
    return new SdkClientProviderFactory(module, contextProvider, apiClientProvider);
  }

  public static LockRepository2 provideSdkClientInstance(LockManagerModule module, Context context,
      ApiClientFactory apiClientFactory) {
    return Preconditions.checkNotNull(module.provideLockManager(context, apiClientFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
