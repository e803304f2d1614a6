/*
 * Dagger factory that builds a LockInformationRemoteDataUpdater from an injected Context. get()
 * and provide() both delegate to the static create(), which reads the Context provider once per
 * call.
 */
package com.nortafen.kevo.communication.factory;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunicationRequestFactory implements Factory {
  private final Provider<Context> contextProvider;

  @Override
  public Object get() {
    return provide();
  }

  public CommunicationRequestFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public LockInformationRemoteDataUpdater provide() {
    return create(contextProvider);
  }

  public static LockInformationRemoteDataUpdater create(Provider<Context> contextProvider) {
    // No instance is cached, so each call builds a new updater.
    return new LockInformationRemoteDataUpdater(contextProvider.get());
  }

  public static CommunicationRequestFactory createFactory(Provider<Context> contextProvider) {
    return new CommunicationRequestFactory(contextProvider);
  }
}
