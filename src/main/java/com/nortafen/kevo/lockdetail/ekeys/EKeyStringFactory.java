/*
 * Dagger factory that supplies a permission id String. get passes the module and the fragment from
 * the provider to the module's providePermissionId. A null result is rejected.
 */
package com.nortafen.kevo.lockdetail.ekeys;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EKeyStringFactory
  implements Factory<String>
{
  private LockEkeysFragmentModule module;
  private Provider<LockEkeysFragment> fragmentProvider;

  public EKeyStringFactory(LockEkeysFragmentModule module, Provider<LockEkeysFragment> fragmentProvider)
  {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public String get()
  {
    return getFromProvider(module, fragmentProvider);
  }

  /**
   * Calls fragmentProvider.get() on each invocation; no fragment is cached.
   */
  public static String getFromProvider(LockEkeysFragmentModule module, Provider<LockEkeysFragment> fragmentProvider)
  {
    return provideString(module, fragmentProvider.get());
  }

  public static String provideString(LockEkeysFragmentModule module, LockEkeysFragment fragment)
  {
    // Throws NullPointerException with this message if providePermissionId returns null.
    return Preconditions.checkNotNull(module.providePermissionId(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
