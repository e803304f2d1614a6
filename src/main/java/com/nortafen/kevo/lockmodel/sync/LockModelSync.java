/*
 * Dagger factory that builds a LockModelSyncTask from two dependencies. The first is a DataUpdater
 * that maps a LockInformationCertResult to a String. The second is a SyncListener that receives a
 * List of String. get() and provide() delegate to the static create(), which reads both providers
 * each time.
 */
package com.nortafen.kevo.lockmodel.sync;

import com.nortafen.sdk.common.sync.DataUpdater;
import com.nortafen.sdk.common.sync.SyncListener;
import com.nortafen.sdk.support.protocol.callback.model.LockInformationCertResult;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class LockModelSync implements Factory {
  /**
   * Supplies the updater from lock information certificate result to String.
   */
  private final Provider<DataUpdater<LockInformationCertResult, String>> mapperProvider;
  /**
   * Supplies the listener handed to the task for lists of strings.
   */
  private final Provider<SyncListener<List<String>>> listenerProvider;

  @Override
  public Object get() {
    return provide();
  }

  public LockModelSync(Provider<DataUpdater<LockInformationCertResult, String>> mapperProvider, Provider<SyncListener<List<String>>> listenerProvider) {
    this.mapperProvider = mapperProvider;
    this.listenerProvider = listenerProvider;
  }

  public LockModelSyncTask provide() {
    return create(mapperProvider, listenerProvider);
  }

  public static LockModelSyncTask create(Provider<DataUpdater<LockInformationCertResult, String>> mapperProvider, Provider<SyncListener<List<String>>> listenerProvider) {
    // Each call yields a new task built from freshly fetched dependencies.
    return new LockModelSyncTask(mapperProvider.get(), listenerProvider.get());
  }

  public static LockModelSync createFactory(Provider<DataUpdater<LockInformationCertResult, String>> mapperProvider, Provider<SyncListener<List<String>>> listenerProvider) {
    return new LockModelSync(mapperProvider, listenerProvider);
  }
}
