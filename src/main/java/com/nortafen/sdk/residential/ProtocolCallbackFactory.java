/*
 * Dagger factory for SdkDataStore. get resolves the Service2 provider on each call and passes the
 * instance to the protocol module, whose result must not be null or a NullPointerException carries
 * the message below. The factory caches nothing; the component's SingleCheck wrapper keeps one
 * store.
 */
package com.nortafen.sdk.residential;

import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.lockdata.Service2;

import dagger.internal.Preconditions;

public final class ProtocolCallbackFactory implements dagger.internal.Factory<SdkDataStore> {
    private final ResidentialComponent.ProtocolModule protocolModule;
    private final javax.inject.Provider<Service2> service2Provider;

    public ProtocolCallbackFactory(ResidentialComponent.ProtocolModule protocolModule, javax.inject.Provider<Service2> service2Provider) {
        this.protocolModule = protocolModule;
        this.service2Provider = service2Provider;
    }

    public SdkDataStore get() {
        return provideCallback(protocolModule, service2Provider);
    }

    /**
     * Resolving the Service2 provider here lets a cached, DoubleCheck-wrapped provider hand back
     * its single instance.
     */
    public static SdkDataStore provideCallback(ResidentialComponent.ProtocolModule protocolModule, javax.inject.Provider<Service2> service2Provider) {
        return provideCallback(protocolModule, service2Provider.get());
    }

    public static ProtocolCallbackFactory create(ResidentialComponent.ProtocolModule protocolModule, javax.inject.Provider<Service2> service2Provider) {
        return new ProtocolCallbackFactory(protocolModule, service2Provider);
    }

    /**
     * Static form taking a ready Service2, for callers that already hold one.
     */
    public static SdkDataStore provideCallback(ResidentialComponent.ProtocolModule protocolModule, Service2 service2) {
        return Preconditions.checkNotNull(protocolModule.provideDataStore(service2), "Cannot return null from a non-@Nullable @Provides method");
    }
}
