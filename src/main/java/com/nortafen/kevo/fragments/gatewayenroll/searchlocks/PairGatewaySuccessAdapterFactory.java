/*
 * Dagger factory for the found-locks LockAdapter. Each get() resolves a Context from the provider
 * and passes it to the module's providesSimpleAdapter. It rejects a null result rather than
 * returning it.
 */
package com.nortafen.kevo.fragments.gatewayenroll.searchlocks;

import android.content.Context;

import com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment.LockAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PairGatewaySuccessAdapterFactory implements Factory<LockAdapter> {
  private final FoundLocksFragmentModule module;

  private final Provider<Context> contextProvider;

  public PairGatewaySuccessAdapterFactory(FoundLocksFragmentModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static PairGatewaySuccessAdapterFactory create(FoundLocksFragmentModule module,
      Provider<Context> contextProvider) {
    return new PairGatewaySuccessAdapterFactory(module, contextProvider);
  }

  @Override
  public LockAdapter get() {
    return provideInstance(module, contextProvider);
  }

  public static LockAdapter provideInstance(FoundLocksFragmentModule module,
      Provider<Context> contextProvider) {
    // The Context is taken from the provider at call time, not when the factory is built.
    return proxyProvidesSimpleAdapter(module, contextProvider.get());
  }

  public static LockAdapter proxyProvidesSimpleAdapter(FoundLocksFragmentModule instance,
      Context context) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.providesSimpleAdapter(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
