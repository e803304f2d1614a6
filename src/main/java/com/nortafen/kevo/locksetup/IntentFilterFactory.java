/*
 * Supplies an IntentFilter from a LockSetupModule; get, getIntentFilter and provideIntentFilter
 * all end in the module's providesIntentFilter, whose null result is turned into an error instead
 * of being returned.
 */
package com.nortafen.kevo.locksetup;

import android.content.IntentFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntentFilterFactory implements Factory<IntentFilter> {

  private final LockSetupModule module;

  public IntentFilterFactory(LockSetupModule module) {
    this.module = module;
  }

  @Override
  public IntentFilter get() {
    return getIntentFilter();
  }

  public IntentFilter getIntentFilter() {
    return provideIntentFilter(module);
  }

  public static IntentFilter provideIntentFilter(LockSetupModule instance) {
    return provideNonNullIntentFilter(instance);
  }

  /**
   * create only wraps the module; no filter is built until get is called, and each get asks the
   * module again.
   */
  public static IntentFilterFactory create(LockSetupModule module) {
    return new IntentFilterFactory(module);
  }

  public static IntentFilter provideNonNullIntentFilter(LockSetupModule instance) {
    return Preconditions.checkNotNull(
        instance.providesIntentFilter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
