package com.nortafen.sdk.common.provider;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Supplies Retrofit to Dagger. get reads a Moshi and a base URL from their providers and builds a
 * client with NetworkClientFactory.createRetrofit, rejecting a null result.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
  private final Provider<Moshi> moshiProvider;
  private final Provider<String> baseUrlProvider;

  public RetrofitFactory(Provider<Moshi> moshiProvider, Provider<String> baseUrlProvider) {
    this.moshiProvider = moshiProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(moshiProvider, baseUrlProvider);
  }

  public static Retrofit provideRetrofit(Provider<Moshi> moshiProvider, Provider<String> baseUrlProvider) {
    // Both providers are read on each call and a new Retrofit is built, so the base URL in effect
    // is whatever the provider returns at that moment.
    return proxyProvideRetrofitInstance(moshiProvider.get(), baseUrlProvider.get());
  }

  public static RetrofitFactory create(Provider<Moshi> moshiProvider, Provider<String> baseUrlProvider) {
    return new RetrofitFactory(moshiProvider, baseUrlProvider);
  }

  public static Retrofit proxyProvideRetrofitInstance(Moshi moshi, String endpoint) {
    return Preconditions.checkNotNull(NetworkClientFactory.createRetrofit(moshi, endpoint), "Cannot return null from a non-@Nullable @Provides method");
  }
}
