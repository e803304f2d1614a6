/*
 * Builds the networking objects used by the provider factories. One is a Moshi with the shared
 * adapter factory plus the capability and credential adapters, and the other is a Retrofit client
 * that converts bodies with a given Moshi.
 */
package com.nortafen.sdk.common.provider;

import com.squareup.moshi.Moshi;
import com.nortafen.sdk.commercial.network.wallet.values.CapabilityJsonAdapter;
import com.nortafen.sdk.commercial.network.wallet.values.CredentialTypeAdapter;
import com.nortafen.sdk.residential.network.BaseJsonAdapterFactory;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public abstract class NetworkClientFactory {

    static Moshi createMoshi() {
        return new Moshi.Builder()
                .add(BaseJsonAdapterFactory.factory())
                .add(new CapabilityJsonAdapter())
                .add(new CredentialTypeAdapter())
                .build();
    }

    static Retrofit createRetrofit(Moshi moshi, String endpoint) {
        // Retrofit's builder throws IllegalArgumentException for an endpoint that cannot be parsed
        // or whose path does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(endpoint)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build();
    }
}
