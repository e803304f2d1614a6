/*
 * Creates Retrofit implementations of the nonce and server-info service interfaces from a given
 * Retrofit instance; the two provider factories call these and reject a null result.
 */
package com.nortafen.sdk.common.di.provider;

import com.nortafen.sdk.residential.network.auth.ServerInfoService;

import retrofit2.Retrofit;

public class ApiServices {

    static com.nortafen.sdk.residential.network.auth.NonceService createDeviceService(Retrofit retrofit) {
        return retrofit.create(com.nortafen.sdk.residential.network.auth.NonceService.class);
    }

    static ServerInfoService createUserService(Retrofit retrofit) {
        return retrofit.create(ServerInfoService.class);
    }

}
