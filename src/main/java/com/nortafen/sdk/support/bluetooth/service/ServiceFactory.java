/*
 * Dagger-style factory that builds a BluetoothServiceController from the context and configuration
 * providers.
 */
package com.nortafen.sdk.support.bluetooth.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<ServiceConfiguration> configurationProvider;

    public ServiceFactory(
            Provider<Context> contextProvider,
            Provider<ServiceConfiguration> configurationProvider) {
        this.contextProvider = contextProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new controller, and each construction overwrites the static
        // configuration that the service reads.
        return createController();
    }

    public BluetoothServiceController createController() {
        return provideService(contextProvider, configurationProvider);
    }

    /**
     * Static wrapper around the constructor; it does no checks on the providers.
     */
    public static ServiceFactory create(
            Provider<Context> contextProvider,
            Provider<ServiceConfiguration> configurationProvider) {
        return new ServiceFactory(contextProvider, configurationProvider);
    }

    public static BluetoothServiceController provideService(Provider<Context> contextProvider,
            Provider<ServiceConfiguration> configurationProvider) {
        // Both providers are queried on every call, so the controller gets whatever they supply at
        // that moment.
        BluetoothServiceController service = new BluetoothServiceController(contextProvider.get(),
                configurationProvider.get());
        return service;
    }
}
