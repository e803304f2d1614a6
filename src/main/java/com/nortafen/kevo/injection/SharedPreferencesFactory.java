/*
 * Supplies SharedPreferences from AppComponent.ProviderModule.getSharedPreferences, using a
 * Context that is resolved on each get. create wraps the provider, and the static methods can be
 * called directly with a provider or a Context. A null preferences object becomes a
 * NullPointerException.
 */
package com.nortafen.kevo.injection;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences(contextProvider);
  }

  public static SharedPreferences providePreferences(Provider<Context> contextProvider) {
    return providePreferencesInstance(contextProvider.get());
  }

  public static SharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences providePreferencesInstance(Context context) {
    return Preconditions.checkNotNull(AppComponent.ProviderModule.getSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
