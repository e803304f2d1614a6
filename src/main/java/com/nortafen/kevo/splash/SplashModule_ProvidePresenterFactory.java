/*
 * Supplies the launcher's Presenter for injection. get() pulls a SplashInteractor, BleDevice and
 * SplashRouter from their providers and passes them to SplashModule.providePresenter, so each call
 * builds a new DeviceCompatibilityPresenter. create() builds the factory from the same three
 * providers.
 */
package com.nortafen.kevo.splash;

import com.nortafen.presentation.Presenter;
import com.nortafen.sdk.hardware.bluetooth.BleDevice;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashModule_ProvidePresenterFactory implements Factory<Presenter> {
  private final Provider<SplashInteractor> interactorProvider;

  private final Provider<BleDevice> bleDeviceProvider;

  private final Provider<SplashRouter> routerProvider;

  public SplashModule_ProvidePresenterFactory(Provider<SplashInteractor> interactorProvider,
      Provider<BleDevice> bleDeviceProvider, Provider<SplashRouter> routerProvider) {
    this.interactorProvider = interactorProvider;
    this.bleDeviceProvider = bleDeviceProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public Presenter get() {
    // Providers are read on every call, not cached here.
    return providePresenter(interactorProvider.get(), bleDeviceProvider.get(), routerProvider.get());
  }

  public static SplashModule_ProvidePresenterFactory create(Provider<SplashInteractor> interactorProvider,
      Provider<BleDevice> bleDeviceProvider, Provider<SplashRouter> routerProvider) {
    return new SplashModule_ProvidePresenterFactory(interactorProvider, bleDeviceProvider, routerProvider);
  }

  public static Presenter providePresenter(SplashInteractor interactor, BleDevice bleDevice,
      SplashRouter router) {
    // A null from the module method fails here with a NullPointerException carrying this message,
    // before it can reach an injected field.
    return Preconditions.checkNotNull(SplashModule.providePresenter(interactor, bleDevice, router),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
