/*
 * Creates SplashRouter instances for injection. get() reads the FragmentManager, Resources and
 * Activity providers and calls the router's constructor, and create() is the static way to build
 * the factory from those three providers.
 */
package com.nortafen.kevo.splash;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SplashRouter_Factory implements Factory<SplashRouter> {
  private final Provider<FragmentManager> fragmentHostProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<Activity> activityProvider;

  public SplashRouter_Factory(Provider<FragmentManager> fragmentHostProvider,
      Provider<Resources> resourcesProvider, Provider<Activity> activityProvider) {
    this.fragmentHostProvider = fragmentHostProvider;
    this.resourcesProvider = resourcesProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public SplashRouter get() {
    // A new router is built on each call; the factory keeps no instance.
    return new SplashRouter(fragmentHostProvider.get(), resourcesProvider.get(), activityProvider.get());
  }

  public static SplashRouter_Factory create(Provider<FragmentManager> fragmentHostProvider,
      Provider<Resources> resourcesProvider, Provider<Activity> activityProvider) {
    return new SplashRouter_Factory(fragmentHostProvider, resourcesProvider, activityProvider);
  }
}
