/*
 * Dagger factory that builds a new SequenceNumberLocalDataStore on every get(). It holds no
 * instance between calls, and each call resolves both a Context and an ApiClientFactory from their
 * providers.
 */
package com.nortafen.kevo.serverlocksync.lockhistory.data.local;

import android.content.Context;

import com.nortafen.kevo.lockhistory.local.SequenceNumberLocalDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SequenceNumberLocalDataStoreFactory implements Factory<SequenceNumberLocalDataStore> {
  private final Provider<Context> contextProvider;

  private final Provider<com.nortafen.support.apiandroidclient.ApiClientFactory> apiClientFactoryProvider;

  public SequenceNumberLocalDataStoreFactory(Provider<Context> contextProvider,
      Provider<com.nortafen.support.apiandroidclient.ApiClientFactory> apiClientFactoryProvider) {
    this.contextProvider = contextProvider;
    this.apiClientFactoryProvider = apiClientFactoryProvider;
  }

  @Override
  public SequenceNumberLocalDataStore get() {
    return provideInstance(contextProvider, apiClientFactoryProvider);
  }

  public static SequenceNumberLocalDataStore provideInstance(Provider<Context> contextProvider,
      Provider<com.nortafen.support.apiandroidclient.ApiClientFactory> apiClientFactoryProvider) {
    // Java evaluates arguments left to right, so the Context provider is always called before the
    // ApiClientFactory provider.
    return new SequenceNumberLocalDataStore(contextProvider.get(), apiClientFactoryProvider.get());
  }

  public static SequenceNumberLocalDataStoreFactory create(Provider<Context> contextProvider,
      Provider<com.nortafen.support.apiandroidclient.ApiClientFactory> apiClientFactoryProvider) {
    return new SequenceNumberLocalDataStoreFactory(contextProvider, apiClientFactoryProvider);
  }
}
