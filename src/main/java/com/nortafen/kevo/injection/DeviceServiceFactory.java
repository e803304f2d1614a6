/*
 * Supplies a KeyValueStore from AppComponent.ProviderModule.createDeviceInfoStore, using a Context
 * that is resolved on each get. create wraps the provider, and provideDeviceServiceInstance turns
 * a null store into a NullPointerException. Because nothing is cached here, each get produces
 * whatever the module method returns for that call.
 */
package com.nortafen.kevo.injection;

import android.content.Context;

import com.nortafen.sdk.support.lockdata.KeyValueStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceServiceFactory implements Factory<KeyValueStore> {
  private final Provider<Context> contextProvider;

  public DeviceServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyValueStore get() {
    return provideDeviceService(contextProvider);
  }

  public static KeyValueStore provideDeviceService(Provider<Context> contextProvider) {
    return provideDeviceServiceInstance(contextProvider.get());
  }

  public static DeviceServiceFactory create(Provider<Context> contextProvider) {
    return new DeviceServiceFactory(contextProvider);
  }

  public static KeyValueStore provideDeviceServiceInstance(Context context) {
    return Preconditions.checkNotNull(AppComponent.ProviderModule.createDeviceInfoStore(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
