/*
 * Supplies android Resources from AppComponent.ProviderModule.getResources, using a Context that
 * is resolved again on each get. create wraps the provider, and provideResourcesInstance throws
 * NullPointerException when the module returns null, so callers never receive a null Resources.
 */
package com.nortafen.kevo.injection;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResourcesFactory implements Factory<Resources> {
  private final Provider<Context> contextProvider;

  public ResourcesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return provideResources(contextProvider);
  }

  public static Resources provideResources(Provider<Context> contextProvider) {
    return provideResourcesInstance(contextProvider.get());
  }

  public static ResourcesFactory create(Provider<Context> contextProvider) {
    return new ResourcesFactory(contextProvider);
  }

  public static Resources provideResourcesInstance(Context context) {
    return Preconditions.checkNotNull(AppComponent.ProviderModule.getResources(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
