/*
 * Dagger factory that builds a new LockHistoryCommand on every get(). The factory stores only the
 * two providers and calls neither until get() runs.
 */
package com.nortafen.kevo.serverlocksync.lockhistory;

import com.nortafen.kevo.history.requestfactory.LockHistoryService;
import com.nortafen.sdk.support.lockdata.LockRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GatewayRepositoryFactory implements Factory<LockHistoryCommand> {
  private final Provider<LockRepository2> lockRepositoryProvider;

  private final Provider<LockHistoryService> lockHistoryServiceProvider;

  public GatewayRepositoryFactory(Provider<LockRepository2> lockRepositoryProvider,
      Provider<LockHistoryService> lockHistoryServiceProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockHistoryServiceProvider = lockHistoryServiceProvider;
  }

  @Override
  public LockHistoryCommand get() {
    return provideInstance(lockRepositoryProvider, lockHistoryServiceProvider);
  }

  public static LockHistoryCommand provideInstance(
      Provider<LockRepository2> lockRepositoryProvider,
      Provider<LockHistoryService> lockHistoryServiceProvider) {
    // The repository provider is passed through unresolved, so LockHistoryCommand decides when to
    // obtain it. The history service is resolved here on each call.
    return new LockHistoryCommand(lockRepositoryProvider, lockHistoryServiceProvider.get());
  }

  public static GatewayRepositoryFactory create(
      Provider<LockRepository2> lockRepositoryProvider,
      Provider<LockHistoryService> lockHistoryServiceProvider) {
    // Stores the providers without resolving them.
    return new GatewayRepositoryFactory(lockRepositoryProvider, lockHistoryServiceProvider);
  }
}
