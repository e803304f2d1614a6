/*
 * Dagger factory wrapping SendEkeyModule. get, provideIntentFactory and the static proxy all reach
 * the module's provideIntentFactory through provideNonNullIntentFactory.
 */
package com.nortafen.kevo.fragments.sendekey;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SendEkeyModule_ProvideIntentFactoryFactory implements Factory {
  private final SendEkeyModule module;

  public SendEkeyModule_ProvideIntentFactoryFactory(SendEkeyModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return provideIntentFactory();
  }

  public LockIntentFactory provideIntentFactory() {
    return proxyProvideIntentFactory(module);
  }

  public static SendEkeyModule_ProvideIntentFactoryFactory create(SendEkeyModule module) {
    return new SendEkeyModule_ProvideIntentFactoryFactory(module);
  }

  public static LockIntentFactory proxyProvideIntentFactory(SendEkeyModule instance) {
    return provideNonNullIntentFactory(instance);
  }

  public static LockIntentFactory provideNonNullIntentFactory(SendEkeyModule instance) {
    // A null from the module throws with this message instead of being returned.
    return Preconditions.checkNotNull(instance.provideIntentFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
