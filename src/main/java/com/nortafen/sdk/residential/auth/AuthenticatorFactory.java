/*
 * Dagger factory that builds Authenticator instances from three providers: API, certificate string
 * and session store. get delegates to provideInstance, which resolves each provider once per call
 * in the order API, certificate, store and passes the values to newInstance. create only wraps the
 * providers.
 */
package com.nortafen.sdk.residential.auth;

import com.nortafen.sdk.common.sync.SyncListener;
import com.nortafen.sdk.residential.auth.json.AuthenticationApi;

import javax.inject.Provider;

public final class AuthenticatorFactory implements dagger.internal.Factory<Authenticator> {
    private final Provider<AuthenticationApi> apiProvider;
    private final Provider<String> certificateProvider;
    private final Provider<SyncListener<SessionAuthentication>> sessionStoreProvider;

    public AuthenticatorFactory(Provider<AuthenticationApi> apiProvider, Provider<String> certificateProvider, Provider<SyncListener<SessionAuthentication>> sessionStoreProvider) {
        this.apiProvider = apiProvider;
        this.certificateProvider = certificateProvider;
        this.sessionStoreProvider = sessionStoreProvider;
    }

    /**
     * Every call builds a new Authenticator and queries each provider again, so nothing is cached
     * here.
     */
    public Authenticator get() {
        return provideInstance(apiProvider,
                certificateProvider,
                sessionStoreProvider);
    }

    public static Authenticator provideInstance(Provider<AuthenticationApi> apiProvider,
                                                Provider<String> certificateProvider,
                                                Provider<SyncListener<SessionAuthentication>> sessionStoreProvider) {
        return newInstance(apiProvider.get(),
                certificateProvider.get(),
                sessionStoreProvider.get());
    }

    public static AuthenticatorFactory create(Provider<AuthenticationApi> apiProvider, Provider<String> certificateProvider, Provider<SyncListener<SessionAuthentication>> sessionStoreProvider) {
        return new AuthenticatorFactory(apiProvider, certificateProvider, sessionStoreProvider);
    }

    public static Authenticator newInstance(AuthenticationApi api, String certificate, SyncListener<SessionAuthentication> sessionStore) {
        // This is the one place in the document that calls the protected constructor, which it can
        // reach because both classes share a package.
        return new Authenticator(api, certificate, sessionStore);
    }
}
