/*
 * Dagger factory that supplies a LockHistoryService built around a LockHistoryDataRepository.
 * get() and provide() route to the static create(), which pulls the repository from its provider
 * each time it runs.
 */
package com.nortafen.kevo.history.requestfactory;

import com.nortafen.kevo.history.sync.LockHistoryDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryRequestFactory implements Factory {
  private final Provider<LockHistoryDataRepository> dataRepositoryProvider;

  @Override
  public Object get() {
    return provide();
  }

  public HistoryRequestFactory(Provider<LockHistoryDataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public LockHistoryService provide() {
    return create(dataRepositoryProvider);
  }

  public static LockHistoryService create(Provider<LockHistoryDataRepository> dataRepositoryProvider) {
    // Whether the repository is shared depends on the provider's scope; this code builds a new
    // service on every call.
    return new LockHistoryService(dataRepositoryProvider.get());
  }

  public static HistoryRequestFactory createFactory(Provider<LockHistoryDataRepository> dataRepositoryProvider) {
    return new HistoryRequestFactory(dataRepositoryProvider);
  }
}
