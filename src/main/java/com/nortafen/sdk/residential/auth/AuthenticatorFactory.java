package com.nortafen.sdk.residential.auth;

import com.nortafen.sdk.common.sync.SyncListener;
import com.nortafen.sdk.residential.auth.json.AuthenticationApi;

import javax.a.a_2;

/**
 * Creates an Authenticator from three providers; each get() builds a new instance.
 */
public final class AuthenticatorFactory implements dagger.a.c {
    private final a_2<AuthenticationApi> apiProvider;
    private final a_2<String> certificateProvider;
    private final a_2<SyncListener<SessionAuthentication>> sessionStoreProvider;

    /**
     * Forwards to get(), so both entry points behave the same.
     */
    @Override
    public Object b() {
        return get();
    }

    public AuthenticatorFactory(a_2<AuthenticationApi> apiProvider, a_2<String> certificateProvider, a_2<SyncListener<SessionAuthentication>> sessionStoreProvider) {
        this.apiProvider = apiProvider;
        this.certificateProvider = certificateProvider;
        this.sessionStoreProvider = sessionStoreProvider;
    }

    public Authenticator get() {
        return provideInstance(apiProvider,
                certificateProvider,
                sessionStoreProvider);
    }

    /**
     * Reads each provider once per call, so the values are taken at the moment the Authenticator
     * is built.
     */
    public static Authenticator provideInstance(a_2<AuthenticationApi> apiProvider,
                                                a_2<String> certificateProvider,
                                                a_2<SyncListener<SessionAuthentication>> sessionStoreProvider) {
        return newInstance(apiProvider.b(),
                certificateProvider.b(),
                sessionStoreProvider.b());
    }

    /**
     * Only keeps the providers; nothing is resolved until get() is called.
     */
    public static AuthenticatorFactory create(a_2<AuthenticationApi> apiProvider, a_2<String> certificateProvider, a_2<SyncListener<SessionAuthentication>> sessionStoreProvider) {
        return new AuthenticatorFactory(apiProvider, certificateProvider, sessionStoreProvider);
    }

    /**
     * Builds the Authenticator straight from values, skipping the providers.
     */
    public static Authenticator newInstance(AuthenticationApi api, String certificate, SyncListener<SessionAuthentication> sessionStore) {
        return new Authenticator(api, certificate, sessionStore);
    }
}
