package com.nortafen.kevo.splash;

import com.nortafen.presentation.DeviceCompatibilityPresenter;
import com.nortafen.presentation.Presenter;
import com.nortafen.sdk.hardware.bluetooth.BleDevice;

import dagger.Module;
import dagger.Provides;

/**
 * The launcher's presenter: checks the phone against the server's compatibility list and its
 * Bluetooth, then hands the result to the router.
 */
@Module
public abstract class SplashModule {

    /**
     * Binds the Presenter that SplashActivity injects to the compatibility presenter, with
     * SplashRouter as the place it routes to.
     */
    @Provides
    static Presenter providePresenter(SplashInteractor interactor, BleDevice bleDevice, SplashRouter router) {
        return new DeviceCompatibilityPresenter(interactor, bleDevice, router);
    }
}
