/*
 * Dagger factory that hands out the ConnectionManager returned by
 * AppComponent.ProviderModule.getApiClientManager for the injected Context. get delegates through
 * provideApiClient to the static helpers. Dagger's Preconditions.checkNotNull throws
 * NullPointerException if the module returns null.
 */
package com.nortafen.kevo.injection;

import android.content.Context;

import com.nortafen.support.apiandroidclient.ConnectionManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientFactory implements Factory<ConnectionManager> {
    private Provider<Context> contextProvider;

    public ApiClientFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ConnectionManager get() {
        return provideApiClient();
    }

    public ConnectionManager provideApiClient() {
        return provideApiClientFromProvider(contextProvider);
    }

    public static ConnectionManager provideApiClientFromProvider(Provider<Context> contextProvider) {
        // The Context is pulled from its provider on every call, and nothing is cached here, so
        // any reuse of the manager is up to the module.
        return provideApiClientInstance(contextProvider.get());
    }

    public static ConnectionManager provideApiClientInstance(Context context) {
        return Preconditions.checkNotNull(AppComponent.ProviderModule.getApiClientManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
