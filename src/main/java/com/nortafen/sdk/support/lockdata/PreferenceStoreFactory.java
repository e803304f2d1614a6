/*
 * Dagger factory that wraps the provider's SharedPreferences in a new PreferenceStore, using the
 * non-deprecated constructor.
 */
package com.nortafen.sdk.support.lockdata;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory<PreferenceStore> {

    private final Provider<SharedPreferences> preferencesProvider;

    public PreferenceStoreFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public PreferenceStore get() {
        return provide();
    }

    public PreferenceStore provide() {
        return provideInstance(preferencesProvider);
    }

    /**
     * Each call asks the provider for SharedPreferences again and builds a separate
     * PreferenceStore. Stores built over the same SharedPreferences instance see each other's
     * values.
     */
    public static PreferenceStore provideInstance(Provider<SharedPreferences> preferencesProvider) {
        return new PreferenceStore(preferencesProvider.get());
    }

    public static PreferenceStoreFactory create(Provider<SharedPreferences> preferencesProvider) {
        return new PreferenceStoreFactory(preferencesProvider);
    }
}
