/*
 * Dagger factory that builds a LockOperation from three providers: one for the context, one for
 * the lock UUID and one for the state listener. get delegates to the static provide, which calls
 * each provider at build time and constructs a new LockOperation on every call.
 */
package com.nortafen.kevo.lockstate;

import android.content.Context;

import java.util.UUID;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LockOperationFactory implements Factory<LockOperation> {
  private final Provider<Context> contextProvider;

  private final Provider<UUID> uuidProvider;

  private final Provider<LockStateMachine.StateListener> callbackProvider;

  public LockOperationFactory(
      Provider<Context> contextProvider,
      Provider<UUID> uuidProvider, Provider<LockStateMachine.StateListener> callbackProvider) {
    this.contextProvider = contextProvider;
    this.uuidProvider = uuidProvider;
    this.callbackProvider = callbackProvider;
  }

  @Override
  public LockOperation get() {
    return provide(contextProvider, uuidProvider, callbackProvider);
  }

  public static LockOperationFactory create(Provider<Context> contextProvider,
      Provider<UUID> uuidProvider, Provider<LockStateMachine.StateListener> callbackProvider) {
    return new LockOperationFactory(contextProvider, uuidProvider, callbackProvider);
  }

  /**
   * Static, so callers can build a LockOperation without a factory instance; it must stay in this
   * package because the LockOperation constructor is package-private.
   */
  public static LockOperation provide(Provider<Context> contextProvider,
      Provider<UUID> uuidProvider, Provider<LockStateMachine.StateListener> callbackProvider) {
    return new LockOperation(
        contextProvider.get(), uuidProvider.get(), callbackProvider.get());
  }
}
