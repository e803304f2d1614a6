/*
 * Dagger factory that supplies the IntentFilter from PairingRPUFragmentModule. get,
 * provideIntentFilter and the static proxy all end in provideNonNullIntentFilter.
 */
package com.nortafen.kevo.fragments.gatewayenroll;

import android.content.IntentFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PairingModule_ProvideIntentFilterFactory implements Factory {
  private final PairingRPUFragmentModule module;

  public PairingModule_ProvideIntentFilterFactory(PairingRPUFragmentModule module) {
    this.module = module;
  }

  public static PairingModule_ProvideIntentFilterFactory create(PairingRPUFragmentModule module) {
    return new PairingModule_ProvideIntentFilterFactory(module);
  }

  @Override
  public Object get() {
    return provideIntentFilter();
  }

  public IntentFilter provideIntentFilter() {
    return proxyProvideIntentFilter(module);
  }
  public static IntentFilter proxyProvideIntentFilter(PairingRPUFragmentModule instance) {
    return provideNonNullIntentFilter(instance);
  }

  public static IntentFilter provideNonNullIntentFilter(PairingRPUFragmentModule instance) {
    // A null from the module's provideIntentFilter fails here with this message instead of being
    // handed out.
    return Preconditions.checkNotNull(instance.provideIntentFilter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
