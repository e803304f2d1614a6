/*
 * Dagger factory that builds a LockHistoryRepo from two dependencies. The first is a DataUpdater
 * that turns a LockHistoryCertResult into a LockHistoryResponse. The second is a
 * SequenceNumberDataStore. get() and provide() both end in the static create(), which reads each
 * provider once per call.
 */
package com.nortafen.kevo.history.sync;

import com.nortafen.kevo.lockhistory.local.SequenceNumberDataStore;
import com.nortafen.kevo.serverlocksync.lockhistory.data.remote.response.LockHistoryResponse;
import com.nortafen.sdk.common.sync.DataUpdater;
import com.nortafen.sdk.support.protocol.callback.model.LockHistoryCertResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistorySyncFactory implements Factory {
  /**
   * Supplies the updater from certificate result to history response.
   */
  private final Provider<DataUpdater<LockHistoryCertResult, LockHistoryResponse>> mapperProvider;
  /**
   * Supplies the sequence number store handed to the repo with the updater.
   */
  private final Provider<SequenceNumberDataStore> dataStoreProvider;

  @Override
  public Object get() {
    return provide();
  }

  public HistorySyncFactory(Provider<DataUpdater<LockHistoryCertResult, LockHistoryResponse>> mapperProvider, Provider<SequenceNumberDataStore> dataStoreProvider) {
    this.mapperProvider = mapperProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  public LockHistoryRepo provide() {
    return create(mapperProvider, dataStoreProvider);
  }

  public static LockHistoryRepo create(Provider<DataUpdater<LockHistoryCertResult, LockHistoryResponse>> mapperProvider, Provider<SequenceNumberDataStore> dataStoreProvider) {
    // Both providers are read on every call, and a new repo is returned each time.
    return new LockHistoryRepo(mapperProvider.get(), dataStoreProvider.get());
  }

  public static HistorySyncFactory createFactory(Provider<DataUpdater<LockHistoryCertResult, LockHistoryResponse>> mapperProvider, Provider<SequenceNumberDataStore> dataStoreProvider) {
    return new HistorySyncFactory(mapperProvider, dataStoreProvider);
  }
}
