/*
 * Dagger factory that builds a fresh SharedPrefsHardwareSelectionStore from a Moshi JsonAdapter
 * for HardwareSelection and a SharedPreferences. Each get call resolves both providers again, and
 * this factory does no caching itself.
 */
package com.nortafen.kevo.locksetup.lockmodelselect;

import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockSelectionStoreFactory implements Factory<SharedPrefsHardwareSelectionStore> {
  private final Provider<JsonAdapter<HardwareSelection>> moshiAdapterProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LockSelectionStoreFactory(
      Provider<JsonAdapter<HardwareSelection>> moshiAdapterProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.moshiAdapterProvider = moshiAdapterProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Dagger calls this each time a store is needed; it delegates to buildStore.
   */
  @Override
  public SharedPrefsHardwareSelectionStore get() {
    return buildStore();
  }

  public SharedPrefsHardwareSelectionStore buildStore() {
    return provideInstance(moshiAdapterProvider, sharedPreferencesProvider);
  }

  /**
   * Static so that generated component code can build a store from providers without creating a
   * factory instance. The adapter is resolved before the preferences, matching the constructor's
   * argument order.
   */
  public static SharedPrefsHardwareSelectionStore provideInstance(
      Provider<JsonAdapter<HardwareSelection>> moshiAdapterProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SharedPrefsHardwareSelectionStore(
        moshiAdapterProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Static entry point used to create the factory from the two providers.
   */
  public static LockSelectionStoreFactory create(
      Provider<JsonAdapter<HardwareSelection>> moshiAdapterProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LockSelectionStoreFactory(moshiAdapterProvider, sharedPreferencesProvider);
  }
}
