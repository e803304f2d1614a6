/*
 * Supplies a SensorManager by passing a Context from the provider to
 * AppComponent.ProviderModule.getSensorManager. get runs the static chain on every call, and
 * create wraps the provider. Rather than returning null, provideSensorManagerInstance throws
 * NullPointerException when the module yields no manager.
 */
package com.nortafen.kevo.injection;

import android.content.Context;
import android.hardware.SensorManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SensorManagerFactory implements Factory<SensorManager> {
  private final Provider<Context> contextProvider;

  public SensorManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SensorManager get() {
    return provideSensorManager(contextProvider);
  }

  public static SensorManager provideSensorManager(Provider<Context> contextProvider) {
    return provideSensorManagerInstance(contextProvider.get());
  }

  public static SensorManagerFactory create(Provider<Context> contextProvider) {
    return new SensorManagerFactory(contextProvider);
  }

  public static SensorManager provideSensorManagerInstance(Context context) {
    return Preconditions.checkNotNull(AppComponent.ProviderModule.getSensorManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
