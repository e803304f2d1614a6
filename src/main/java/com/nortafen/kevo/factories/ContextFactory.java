/*
 * Dagger factory that builds a new LockEventBroadcaster from the Context supplied by the provider.
 * get, provide and provideInstance all take that same path on every call, so no instance is
 * cached.
 */
package com.nortafen.kevo.factories;

import android.content.Context;

import javax.inject.Provider;

public final class ContextFactory implements dagger.internal.Factory {

  private final Provider<Context> provider;

  public ContextFactory(Provider<Context> provider) {
    this.provider = provider;
  }


  public LockEventBroadcaster provide() {
    return provideInstance(provider);
  }

  public static LockEventBroadcaster provideInstance(Provider<Context> provider) {
    return new LockEventBroadcaster(provider.get());
  }


  public static ContextFactory create(Provider<Context> provider) {
    return new ContextFactory(provider);
  }

  @Override
  public Object get() {
    return provide();
  }
}
