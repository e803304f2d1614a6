/*
 * Dagger factory that supplies the NonceService. get resolves the Retrofit provider and hands the
 * instance to ApiServices.createDeviceService, and a null result throws NullPointerException with
 * the message below. Nothing is cached here, so each get calls retrofit.create again; the
 * component wraps this factory in SingleCheck to keep one service.
 */
package com.nortafen.sdk.common.di.provider;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DeviceServiceFactory implements dagger.internal.Factory<com.nortafen.sdk.residential.network.auth.NonceService> {
    private final javax.inject.Provider<Retrofit> provider;

    public DeviceServiceFactory(javax.inject.Provider<Retrofit> retrofitProvider) {
        this.provider = retrofitProvider;
    }

    public com.nortafen.sdk.residential.network.auth.NonceService get() {
        return provideDeviceService(this.provider);
    }

    /**
     * Resolves the provider only at this point, so a Retrofit that fails to build surfaces on this
     * call rather than when the factory is created.
     */
    public static com.nortafen.sdk.residential.network.auth.NonceService provideDeviceService(javax.inject.Provider<Retrofit> retrofitProvider) {
        return provideDeviceService(retrofitProvider.get());
    }

    public static DeviceServiceFactory create(javax.inject.Provider<Retrofit> retrofitProvider) {
        return new DeviceServiceFactory(retrofitProvider);
    }

    public static com.nortafen.sdk.residential.network.auth.NonceService provideDeviceService(Retrofit retrofit) {
        return Preconditions.checkNotNull(ApiServices.createDeviceService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
