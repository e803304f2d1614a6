/*
 * Supplies a LocalBroadcastManager by resolving a Context and handing it to
 * AppComponent.ProviderModule.getLocalBroadcastManager. get, provideFragmentManager and
 * provideFragmentManagerInstance form a straight chain, with the static methods usable without an
 * instance. A null result becomes a NullPointerException.
 */
package com.nortafen.kevo.injection;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The provided type LocalBroadcastManager is produced by getLocalBroadcastManager, despite the class and method names
 * mentioning a fragment manager.
 */
public final class AndroidFragmentManagerFactory implements Factory<LocalBroadcastManager> {
  private final Provider<Context> contextProvider;

  public AndroidFragmentManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalBroadcastManager get() {
    // The context provider is resolved again on each call; this class keeps no reference to the
    // manager it returns.
    return provideFragmentManager(contextProvider);
  }

  public static LocalBroadcastManager provideFragmentManager(Provider<Context> contextProvider) {
    return provideFragmentManagerInstance(contextProvider.get());
  }

  public static AndroidFragmentManagerFactory create(Provider<Context> contextProvider) {
    return new AndroidFragmentManagerFactory(contextProvider);
  }

  public static LocalBroadcastManager provideFragmentManagerInstance(Context context) {
    return Preconditions.checkNotNull(AppComponent.ProviderModule.getLocalBroadcastManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
