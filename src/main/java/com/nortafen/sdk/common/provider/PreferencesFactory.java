/*
 * Supplies the app-private SharedPreferences to Dagger. get takes a Context from its provider,
 * opens the preferences through DeviceInfoHelper, and throws NullPointerException if nothing is
 * returned.
 */
package com.nortafen.sdk.common.provider;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public PreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provide(contextProvider);
  }

  public static SharedPreferences provide(Provider<Context> contextProvider) {
    // The Context is fetched again on every call; this class holds nothing beyond the provider.
    return providePreferences(contextProvider.get());
  }

  public static PreferencesFactory create(Provider<Context> contextProvider) {
    return new PreferencesFactory(contextProvider);
  }

  public static SharedPreferences providePreferences(Context context) {
    return Preconditions.checkNotNull(DeviceInfoHelper.getPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
