package com.nortafen.sdk.residential.key;

import com.nortafen.sdk.residential.key.network.LocksApi;
import com.nortafen.sdk.support.lockdata.SdkDataStore;

public final class KeyLoaderFactory implements dagger.internal.Factory<KeyLoader> {
    private javax.inject.Provider<SdkDataStore> clientProvider;
    private javax.inject.Provider<LocksApi> serviceProvider;

    @Override
    public KeyLoader get() {
        return create();
    }

    /**
     * Every call builds a new KeyLoader, so cached keys and etag are never shared between loaders.
     * The providers are read at creation time.
     */
    public KeyLoader create() {
        return newInstance(clientProvider, serviceProvider);
    }

    public static KeyLoader newInstance(javax.inject.Provider<SdkDataStore> clientProvider, javax.inject.Provider<LocksApi> serviceProvider) {
        return new KeyLoader(clientProvider.get(), serviceProvider.get());
    }

    public static KeyLoader newInstance(SdkDataStore client, LocksApi service) {
        return new KeyLoader(client, service);
    }
}
