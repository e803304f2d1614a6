/*
 * Dagger factory for the ServiceConfiguration built by
 * AppComponent.ProviderModule.createBluetoothService. On every get it resolves the key holder, the
 * device info store and the notification builder from their providers straight away. The Channel
 * provider is handed to the module unresolved, so the module can obtain channels later or more
 * than once. A null result from the module makes checkNotNull throw. create builds the factory
 * from the same four providers.
 */
package com.nortafen.kevo.injection;

import com.nortafen.kevo.notification.PersistentNotificationBuilder;
import com.nortafen.sdk.support.bluetooth.channel.Channel;
import com.nortafen.sdk.support.bluetooth.service.ServiceConfiguration;
import com.nortafen.sdk.support.lockdata.DeviceInfoStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BluetoothServiceFactory implements Factory<ServiceConfiguration> {
    /**
     * The field names differ from their types: sdkProvider yields the ServerKeyHolder,
     * settingsProvider the DeviceInfoStore, and storageProvider the PersistentNotificationBuilder.
     */
    private final Provider<ServerKeyHolder> sdkProvider;

    private final Provider<Channel> bluetoothAdapterProvider;

    private final Provider<DeviceInfoStore> settingsProvider;

    private final Provider<PersistentNotificationBuilder> storageProvider;

    public BluetoothServiceFactory(Provider<ServerKeyHolder> sdkProvider, Provider<Channel> bluetoothAdapterProvider, Provider<DeviceInfoStore> settingsProvider, Provider<PersistentNotificationBuilder> storageProvider) {
        this.sdkProvider = sdkProvider;
        this.bluetoothAdapterProvider = bluetoothAdapterProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public ServiceConfiguration get() {
        return provideService();
    }

    public ServiceConfiguration provideService() {
        return provideFromProviders(sdkProvider, bluetoothAdapterProvider, settingsProvider, storageProvider);
    }

    public static ServiceConfiguration provideFromProviders(Provider<ServerKeyHolder> sdkProvider, Provider<Channel> bluetoothAdapterProvider, Provider<DeviceInfoStore> settingsProvider, Provider<PersistentNotificationBuilder> storageProvider) {
        // Arguments are evaluated left to right, so get runs on the key holder, device info store
        // and notification builder providers in that order. Only bluetoothAdapterProvider is
        // passed through as a Provider.
        return providePlainService(sdkProvider.get(), bluetoothAdapterProvider, settingsProvider.get(), storageProvider.get());
    }

    public static BluetoothServiceFactory create(Provider<ServerKeyHolder> sdkProvider, Provider<Channel> bluetoothAdapterProvider, Provider<DeviceInfoStore> settingsProvider, Provider<PersistentNotificationBuilder> storageProvider) {
        return new BluetoothServiceFactory(sdkProvider, bluetoothAdapterProvider, settingsProvider, storageProvider);
    }

    public static ServiceConfiguration providePlainService(ServerKeyHolder sdk, Provider<Channel> bluetoothAdapter, DeviceInfoStore settings, PersistentNotificationBuilder storage) {
        // The module receives the live Channel provider, not a Channel, so when the channel is
        // created is decided inside createBluetoothService.
        return Preconditions.checkNotNull(AppComponent.ProviderModule.createBluetoothService(sdk, bluetoothAdapter, settings, storage), "Cannot return null from a non-@Nullable @Provides method");
    }
}
