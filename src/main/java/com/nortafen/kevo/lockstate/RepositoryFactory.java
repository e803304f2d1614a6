/*
 * Dagger factory that builds a CommercialRepository from six providers: Moshi, AccountStorage,
 * AccountDataProvider, StorageRepository, SettingsStore and Context. get delegates to the static
 * provide, which calls each provider once per build and always constructs a new repository.
 * Objects that providers return may still be shared between repositories if the providers hand out
 * the same instance.
 */
package com.nortafen.kevo.lockstate;

import android.content.Context;

import com.nortafen.sdk.commercial.account.AccountStorage;
import com.nortafen.sdk.commercial.network.AccountDataProvider;
import com.nortafen.sdk.support.lockdata.SettingsStore;
import com.nortafen.sdk.support.lockdata.StorageRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<CommercialRepository> {
  private final Provider<com.squareup.moshi.Moshi> moshiProvider;

  /**
   * Despite its name, supplies the AccountStorage passed as the repository's second constructor
   * argument.
   */
  private final Provider<AccountStorage> commercialClientProvider;

  /**
   * Supplies the AccountDataProvider passed as the third constructor argument.
   */
  private final Provider<AccountDataProvider> networkClientProvider;

  private final Provider<StorageRepository> storageRepositoryProvider;

  /**
   * Supplies the SettingsStore passed as the fifth constructor argument.
   */
  private final Provider<SettingsStore> sdkServiceProvider;

  private final Provider<Context> contextProvider;

  public RepositoryFactory(
      Provider<com.squareup.moshi.Moshi> moshiProvider,
      Provider<AccountStorage> commercialClientProvider,
      Provider<AccountDataProvider> networkClientProvider,
      Provider<StorageRepository> storageRepositoryProvider,
      Provider<SettingsStore> sdkServiceProvider,
      Provider<Context> contextProvider) {
    this.moshiProvider = moshiProvider;
    this.commercialClientProvider = commercialClientProvider;
    this.networkClientProvider = networkClientProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
    this.sdkServiceProvider = sdkServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CommercialRepository get() {
    return provide(moshiProvider, commercialClientProvider, networkClientProvider, storageRepositoryProvider, sdkServiceProvider, contextProvider);
  }

  /**
   * Only wraps the providers; nothing is built until get or provide runs.
   */
  public static RepositoryFactory create(Provider<com.squareup.moshi.Moshi> moshiProvider,
      Provider<AccountStorage> commercialClientProvider,
      Provider<AccountDataProvider> networkClientProvider,
      Provider<StorageRepository> storageRepositoryProvider,
      Provider<SettingsStore> sdkServiceProvider,
      Provider<Context> contextProvider) {
    return new RepositoryFactory(moshiProvider, commercialClientProvider, networkClientProvider, storageRepositoryProvider, sdkServiceProvider, contextProvider);
  }

  public static CommercialRepository provide(Provider<com.squareup.moshi.Moshi> moshiProvider,
      Provider<AccountStorage> commercialClientProvider,
      Provider<AccountDataProvider> networkClientProvider,
      Provider<StorageRepository> storageRepositoryProvider,
      Provider<SettingsStore> sdkServiceProvider,
      Provider<Context> contextProvider) {
    // Argument order must match the CommercialRepository constructor: Moshi, AccountStorage,
    // AccountDataProvider, StorageRepository, SettingsStore, Context. Because all six types
    // differ, a swapped pair fails to compile.
    return new CommercialRepository(moshiProvider.get(), commercialClientProvider.get(), networkClientProvider.get(), storageRepositoryProvider.get(), sdkServiceProvider.get(), contextProvider.get());
  }
}
