/*
 * Supplies ServerKeyHolder instances to dagger. get and provideInstance each build a new holder
 * around a KeyValueStore taken from the provider at that moment, so holders are not shared and
 * each keeps its own cached key.
 */
package com.nortafen.sdk.support.lockdata;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerKeyHolderFactory implements Factory<ServerKeyHolder> {
  private final Provider<KeyValueStore> storeProvider;

  public ServerKeyHolderFactory(Provider<KeyValueStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public ServerKeyHolder get() {
    return provideInstance(storeProvider);
  }

  public static ServerKeyHolder provideInstance(Provider<KeyValueStore> storeProvider) {
    return new ServerKeyHolder(storeProvider.get());
  }

  public static ServerKeyHolderFactory newInstance(Provider<KeyValueStore> storeProvider) {
    return new ServerKeyHolderFactory(storeProvider);
  }
}
