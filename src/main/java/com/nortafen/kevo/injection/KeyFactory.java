/*
 * Yields the KeyManager from AppComponent.ProviderModule.getResidentialKey through a chain of
 * delegating methods that ends in createKeyChecked, which throws rather than return null. The
 * private INSTANCE has no accessor here.
 */
package com.nortafen.kevo.injection;

import com.nortafen.sdk.residential.key.KeyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KeyFactory implements Factory<KeyManager> {
    private static final KeyFactory INSTANCE = new KeyFactory();

    @Override
    public KeyManager get() {
        return provideKey();
    }

    public KeyManager provideKey() {
        return createKey();
    }

    public static KeyManager createKey() {
        return createKeyChecked();
    }

    public static KeyManager createKeyChecked() {
        return Preconditions.checkNotNull(AppComponent.ProviderModule.getResidentialKey(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
