/*
 * Supplies Moshi to Dagger from NetworkClientFactory.createMoshi and throws NullPointerException
 * on a null result. Each get builds a new Moshi; only the factory itself is a single shared
 * instance.
 */
package com.nortafen.sdk.common.provider;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory<Moshi> {
  private static final MoshiFactory INSTANCE = new MoshiFactory();

  @Override
  public Moshi get() {
    return provideMoshi();
  }

  public static Moshi provideMoshi() {
    return proxyProvideMoshiInstance();
  }

  public static MoshiFactory create() {
    return INSTANCE;
  }

  public static Moshi proxyProvideMoshiInstance() {
    return Preconditions.checkNotNull(NetworkClientFactory.createMoshi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
