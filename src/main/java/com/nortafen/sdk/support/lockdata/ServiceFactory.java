/*
 * Dagger factory that builds a new Service2 from an AccountStorage and a StorageRepository, each
 * fetched from its provider whenever get or provide is called.
 */
package com.nortafen.sdk.support.lockdata;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<Service2> {

    /**
     * Supplies the AccountStorage passed as Service2's first constructor argument.
     */
    private final Provider<com.nortafen.sdk.commercial.account.AccountStorage> clientProvider;
    /**
     * Supplies the StorageRepository passed as Service2's second constructor argument.
     */
    private final Provider<StorageRepository> settingsProvider;

    public ServiceFactory(Provider<com.nortafen.sdk.commercial.account.AccountStorage> clientProvider,
                          Provider<StorageRepository> settingsProvider) {
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Service2 get() {
        return provide();
    }

    public Service2 provide() {
        return provideInstance(clientProvider, settingsProvider);
    }

    /**
     * Fetches both dependencies at call time in constructor order. If either provider throws,
     * Service2 is never constructed.
     */
    public static Service2 provideInstance(Provider<com.nortafen.sdk.commercial.account.AccountStorage> clientProvider,
                                           Provider<StorageRepository> settingsProvider) {
        return new Service2(clientProvider.get(), settingsProvider.get());
    }

    public static ServiceFactory create(Provider<com.nortafen.sdk.commercial.account.AccountStorage> clientProvider,
                                        Provider<StorageRepository> settingsProvider) {
        return new ServiceFactory(clientProvider, settingsProvider);
    }
}
