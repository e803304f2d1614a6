/*
 * Dagger factory that builds a LockHistoryRemoteDataUpdater from an injected Context. get() and
 * provide() delegate to the static create(), which reads the provider on every call.
 */
package com.nortafen.kevo.history.factory;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockHistoryRequestFactory implements Factory {
  private final Provider<Context> contextProvider;

  @Override
  public Object get() {
    return provide();
  }

  public LockHistoryRequestFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public LockHistoryRemoteDataUpdater provide() {
    return create(contextProvider);
  }

  public static LockHistoryRemoteDataUpdater create(Provider<Context> contextProvider) {
    // A new updater is built each time; nothing is cached.
    return new LockHistoryRemoteDataUpdater(contextProvider.get());
  }

  public static LockHistoryRequestFactory createFactory(Provider<Context> contextProvider) {
    return new LockHistoryRequestFactory(contextProvider);
  }
}
