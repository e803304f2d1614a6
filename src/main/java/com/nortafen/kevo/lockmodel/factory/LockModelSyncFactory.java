/*
 * Dagger factory that builds a TimeSyncCertCallback around a LockInformationDataRepository. get()
 * and provide() delegate to the static create(), which fetches the repository from its provider on
 * each call.
 */
package com.nortafen.kevo.lockmodel.factory;

import com.nortafen.kevo.lockmodel.sync.LockInformationDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockModelSyncFactory implements Factory {
  private final Provider<LockInformationDataRepository> dataRepositoryProvider;

  @Override
  public Object get() {
    return provide();
  }

  public LockModelSyncFactory(Provider<LockInformationDataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public TimeSyncCertCallback provide() {
    return create(dataRepositoryProvider);
  }

  public static TimeSyncCertCallback create(Provider<LockInformationDataRepository> dataRepositoryProvider) {
    // A new callback is constructed per call; sharing of the repository depends only on the
    // provider.
    return new TimeSyncCertCallback(dataRepositoryProvider.get());
  }

  public static LockModelSyncFactory createFactory(Provider<LockInformationDataRepository> dataRepositoryProvider) {
    return new LockModelSyncFactory(dataRepositoryProvider);
  }
}
