/*
 * Produces KeyManager instances for dependency injection: get delegates to create, which passes
 * the stored providers to the static newInstance, and that method resolves them and calls the
 * protected constructor.
 */
package com.nortafen.sdk.residential.key;

import com.nortafen.sdk.residential.key.network.LocksApi;
import com.nortafen.sdk.support.lockdata.SdkDataStore;

public final class KeyManagerFactory implements dagger.internal.Factory<KeyManager> {
    private javax.inject.Provider<SdkDataStore> clientProvider;
    private javax.inject.Provider<LocksApi> serviceProvider;

    /**
     * The providers are kept, not resolved, so a provider can return a different store or LocksApi
     * on each get.
     */
    public KeyManagerFactory(javax.inject.Provider<SdkDataStore> clientProvider, javax.inject.Provider<LocksApi> serviceProvider) {
        this.clientProvider = clientProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public KeyManager get() {
        return create();
    }

    /**
     * Every call builds a new KeyManager, so cached keys and etag are never shared between loaders.
     * The providers are read at creation time.
     */
    public KeyManager create() {
        return newInstance(clientProvider, serviceProvider);
    }

    public static KeyManager newInstance(javax.inject.Provider<SdkDataStore> clientProvider, javax.inject.Provider<LocksApi> serviceProvider) {
        return new KeyManager(clientProvider.get(), serviceProvider.get());
    }

    /**
     * Bypasses the providers and passes the given instances straight to the constructor.
     */
    public static KeyManager newInstance(SdkDataStore client, LocksApi service) {
        return new KeyManager(client, service);
    }
}
