package com.nortafen.sdk.common.di.provider;

import com.nortafen.sdk.residential.network.auth.ServerInfoService;

import dagger.internal.Preconditions;

import retrofit2.r;

/**
 * Dagger-style factory for ServerInfoService, and the same pattern as DeviceServiceFactory.
 */
public final class UserServiceFactory implements dagger.a.c {
    private final javax.a.a_2<r> provider;

    @Override
    public Object b() {
        return get();
    }

    public UserServiceFactory(javax.a.a_2<r> retrofitProvider) {
        this.provider = retrofitProvider;
    }

    public com.nortafen.sdk.residential.network.auth.ServerInfoService get() {
        return provideUserService(this.provider);
    }

    /**
     * Resolves Retrofit through the provider on each call, so scoping depends on the wrapper
     * around the provider.
     */
    public static com.nortafen.sdk.residential.network.auth.ServerInfoService provideUserService(javax.a.a_2<r> retrofitProvider) {
        return provideUserService(retrofitProvider.b());
    }

    public static UserServiceFactory create(javax.a.a_2<r> retrofitProvider) {
        return new UserServiceFactory(retrofitProvider);
    }

    /**
     * Rejects a null service so that a missing proxy surfaces here and not at first use.
     */
    public static com.nortafen.sdk.residential.network.auth.ServerInfoService provideUserService(r retrofit) {
        return Preconditions.checkNotNull(ApiServices.createUserService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
