/*
 * Dagger factory that creates a new SettingsStore from the provider's KeyValueStore on each get or
 * provide call.
 */
package com.nortafen.sdk.support.lockdata;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockStoreFactory implements Factory<SettingsStore> {

    private final Provider<KeyValueStore> storeProvider;

    public LockStoreFactory(Provider<KeyValueStore> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public SettingsStore get() {
        return provide();
    }

    public SettingsStore provide() {
        return provideInstance(storeProvider);
    }

    /**
     * Static entry used by provide; the KeyValueStore is fetched from the provider at call time.
     */
    public static SettingsStore provideInstance(Provider<KeyValueStore> storeProvider) {
        return new SettingsStore(storeProvider.get());
    }

    public static LockStoreFactory create(Provider<KeyValueStore> storeProvider) {
        return new LockStoreFactory(storeProvider);
    }
}
