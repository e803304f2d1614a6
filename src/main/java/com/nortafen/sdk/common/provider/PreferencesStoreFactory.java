/*
 * Supplies a KeyValueStore to Dagger by taking SharedPreferences from its provider and wrapping
 * them in a PreferenceStore through SupportProviders. The call chain runs from get to provideStore
 * to proxyProvidePreferencesStore, and a null result is rejected at the last step.
 */
package com.nortafen.sdk.common.provider;

import android.content.SharedPreferences;

import com.nortafen.sdk.support.lockdata.KeyValueStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesStoreFactory implements Factory<KeyValueStore> {
  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesStoreFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public KeyValueStore get() {
    return provideStore(preferencesProvider);
  }

  public static KeyValueStore provideStore(Provider<SharedPreferences> preferencesProvider) {
    // A new store is built on each call, because SupportProviders constructs a new PreferenceStore
    // every time.
    return proxyProvidePreferencesStore(preferencesProvider.get());
  }

  public static PreferencesStoreFactory create(Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesStoreFactory(preferencesProvider);
  }

  public static KeyValueStore proxyProvidePreferencesStore(SharedPreferences preferences) {
    return Preconditions.checkNotNull(SupportProviders.providePreferencesStore(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
