/*
 * Builds StorageRepository instances for dagger. The context is taken from its provider once, when
 * the repository is built. The SecureDatabase provider is passed on as it is, so the repository
 * asks it for a database on every operation. Each get call creates a new repository.
 */
package com.nortafen.sdk.support.lockdata;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageRepositoryFactory implements Factory<StorageRepository> {
  private final Provider<SecureDatabase> databaseProvider;
  private final Provider<Context> contextProvider;

  public StorageRepositoryFactory(Provider<SecureDatabase> databaseProvider, Provider<Context> contextProvider) {
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageRepository get() {
    return provideInstance(databaseProvider, contextProvider);
  }

  public static StorageRepository provideInstance(Provider<SecureDatabase> databaseProvider, Provider<Context> contextProvider) {
    return new StorageRepository(databaseProvider, contextProvider.get());
  }

  public static StorageRepositoryFactory newInstance(Provider<SecureDatabase> databaseProvider, Provider<Context> contextProvider) {
    return new StorageRepositoryFactory(databaseProvider, contextProvider);
  }
}
