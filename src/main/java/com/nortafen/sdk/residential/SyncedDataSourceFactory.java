/*
 * Dagger factory for the session's SyncedDataSource. get resolves the SyncListener provider on
 * each call and asks the protocol module to build the source around it. A null result throws
 * NullPointerException with the message below. Nothing is cached in this factory; the component
 * wraps it in SingleCheck, so the lock and locks APIs share one source.
 */
package com.nortafen.sdk.residential;

import com.nortafen.sdk.common.sync.SyncListener;
import com.nortafen.sdk.common.sync.SyncedDataSource;
import com.nortafen.sdk.residential.auth.SessionAuthentication;

import dagger.internal.Preconditions;

public final class SyncedDataSourceFactory implements dagger.internal.Factory<SyncedDataSource<SessionAuthentication>> {
    private final ResidentialComponent.ProtocolModule protocolModule;
    private final javax.inject.Provider<SyncListener<SessionAuthentication>> syncListenerProvider;

    public SyncedDataSourceFactory(ResidentialComponent.ProtocolModule protocolModule, javax.inject.Provider<SyncListener<SessionAuthentication>> syncListenerProvider) {
        this.protocolModule = protocolModule;
        this.syncListenerProvider = syncListenerProvider;
    }

    public SyncedDataSource<SessionAuthentication> get() {
        return provideSyncedDataSource(this.protocolModule, this.syncListenerProvider);
    }

    /**
     * Resolves the listener only when a source is requested, so a SingleCheck-cached listener is
     * shared with the authenticator.
     */
    public static SyncedDataSource<SessionAuthentication> provideSyncedDataSource(ResidentialComponent.ProtocolModule protocolModule, javax.inject.Provider<SyncListener<SessionAuthentication>> syncListenerProvider) {
        return provideSyncedDataSource(protocolModule, syncListenerProvider.get());
    }

    public static SyncedDataSourceFactory create(ResidentialComponent.ProtocolModule protocolModule, javax.inject.Provider<SyncListener<SessionAuthentication>> syncListenerProvider) {
        return new SyncedDataSourceFactory(protocolModule, syncListenerProvider);
    }

    /**
     * Static form for a listener already in hand; it calls the protocol module directly and
     * enforces the non-null rule.
     */
    public static SyncedDataSource<SessionAuthentication> provideSyncedDataSource(ResidentialComponent.ProtocolModule protocolModule, SyncListener<SessionAuthentication> syncListener) {
        return Preconditions.checkNotNull(protocolModule.provideSyncedDataSource(syncListener), "Cannot return null from a non-@Nullable @Provides method");
    }
}
