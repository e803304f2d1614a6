package com.nortafen.kevo.injection;

import android.content.Context;
import android.support.v4.a.d;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The provided type d is produced by getLocalBroadcastManager, despite the class and method names
 * mentioning a fragment manager.
 */
public final class AndroidFragmentManagerFactory implements Factory<d> {
  private final Provider<Context> contextProvider;

  public AndroidFragmentManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public d get() {
    return provideFragmentManager(contextProvider);
  }

  public static d provideFragmentManager(Provider<Context> contextProvider) {
    return provideFragmentManagerInstance(contextProvider.get());
  }

  public static AndroidFragmentManagerFactory create(Provider<Context> contextProvider) {
    return new AndroidFragmentManagerFactory(contextProvider);
  }

  public static d provideFragmentManagerInstance(Context context) {
    // Throws NullPointerException with the Dagger message if the module returns null for this
    // context.
    return Preconditions.checkNotNull(AppComponent.ProviderModule.getLocalBroadcastManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
