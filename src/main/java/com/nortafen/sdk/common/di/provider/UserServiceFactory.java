/*
 * Dagger factory that supplies the ServerInfoService. get resolves the Retrofit provider and
 * passes the instance to ApiServices.createUserService; a null service throws NullPointerException
 * with the message below. It caches nothing itself, so the component wraps it in SingleCheck so
 * that the auth, lock and locks APIs share one instance.
 */
package com.nortafen.sdk.common.di.provider;

import com.nortafen.sdk.residential.network.auth.ServerInfoService;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class UserServiceFactory implements dagger.internal.Factory<com.nortafen.sdk.residential.network.auth.ServerInfoService> {
    private final javax.inject.Provider<Retrofit> provider;

    public UserServiceFactory(javax.inject.Provider<Retrofit> retrofitProvider) {
        this.provider = retrofitProvider;
    }

    public com.nortafen.sdk.residential.network.auth.ServerInfoService get() {
        return provideUserService(this.provider);
    }

    /**
     * The provider is resolved on each call, so a Retrofit provider that is not cached would build
     * a new Retrofit every time.
     */
    public static com.nortafen.sdk.residential.network.auth.ServerInfoService provideUserService(javax.inject.Provider<Retrofit> retrofitProvider) {
        return provideUserService(retrofitProvider.get());
    }

    public static UserServiceFactory create(javax.inject.Provider<Retrofit> retrofitProvider) {
        return new UserServiceFactory(retrofitProvider);
    }

    public static com.nortafen.sdk.residential.network.auth.ServerInfoService provideUserService(Retrofit retrofit) {
        return Preconditions.checkNotNull(ApiServices.createUserService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
