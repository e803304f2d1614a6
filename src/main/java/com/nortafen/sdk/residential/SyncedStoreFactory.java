/*
 * Dagger factory for the session SyncListener. get resolves the SdkDataStore provider on each call
 * and has the protocol module derive a listener from that store. A null listener throws
 * NullPointerException with the message below. This factory keeps no state between calls; the
 * component's SingleCheck wrapper makes the authenticator and the synced data source share one
 * listener.
 */
package com.nortafen.sdk.residential;

import com.nortafen.sdk.support.lockdata.SdkDataStore;

import dagger.internal.Preconditions;

public final class SyncedStoreFactory implements dagger.internal.Factory<com.nortafen.sdk.common.sync.SyncListener<com.nortafen.sdk.residential.auth.SessionAuthentication>> {
    private final ResidentialComponent.ProtocolModule protocolModule;
    private final javax.inject.Provider<SdkDataStore> sdkDataStoreProvider;

    public SyncedStoreFactory(ResidentialComponent.ProtocolModule protocolModule, javax.inject.Provider<SdkDataStore> sdkDataStoreProvider) {
        this.protocolModule = protocolModule;
        this.sdkDataStoreProvider = sdkDataStoreProvider;
    }

    public com.nortafen.sdk.common.sync.SyncListener<com.nortafen.sdk.residential.auth.SessionAuthentication> get() {
        return provideSyncedStore(this.protocolModule, this.sdkDataStoreProvider);
    }

    /**
     * Resolving here means the cached data store, built from Service2, is created on the first
     * listener request if it does not exist yet.
     */
    public static com.nortafen.sdk.common.sync.SyncListener<com.nortafen.sdk.residential.auth.SessionAuthentication> provideSyncedStore(ResidentialComponent.ProtocolModule protocolModule, javax.inject.Provider<SdkDataStore> sdkDataStoreProvider) {
        return provideSyncedStore(protocolModule, sdkDataStoreProvider.get());
    }

    public static SyncedStoreFactory create(ResidentialComponent.ProtocolModule protocolModule, javax.inject.Provider<SdkDataStore> sdkDataStoreProvider) {
        return new SyncedStoreFactory(protocolModule, sdkDataStoreProvider);
    }

    /**
     * Static form taking the store directly; it calls the protocol module and enforces the
     * non-null rule.
     */
    public static com.nortafen.sdk.common.sync.SyncListener<com.nortafen.sdk.residential.auth.SessionAuthentication> provideSyncedStore(ResidentialComponent.ProtocolModule protocolModule, SdkDataStore dataStore) {
        return Preconditions.checkNotNull(protocolModule.provideSyncListener(dataStore), "Cannot return null from a non-@Nullable @Provides method");
    }
}
