/*
 * Dagger factory that builds a new DeviceInfoStore around the provider's KeyValueStore each time
 * get or provide is called.
 */
package com.nortafen.sdk.support.lockdata;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoStoreFactory implements Factory<DeviceInfoStore> {

    private final Provider<KeyValueStore> storeProvider;

    public DeviceInfoStoreFactory(Provider<KeyValueStore> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public DeviceInfoStore get() {
        return provide();
    }

    public DeviceInfoStore provide() {
        return provideInstance(storeProvider);
    }

    /**
     * Calls storeProvider.get() on every call, so whether stores share one KeyValueStore depends
     * on the provider's scope.
     */
    public static DeviceInfoStore provideInstance(Provider<KeyValueStore> storeProvider) {
        return new DeviceInfoStore(storeProvider.get());
    }

    public static DeviceInfoStoreFactory create(Provider<KeyValueStore> storeProvider) {
        return new DeviceInfoStoreFactory(storeProvider);
    }
}
