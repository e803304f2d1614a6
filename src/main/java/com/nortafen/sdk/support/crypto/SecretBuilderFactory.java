/*
 * Supplies SecretHolder.SecretBuilder instances to Dagger through the Factory interface. get()
 * hands the three stored providers to the static createBuilder, which calls each provider once and
 * passes the KeyStore2, CryptoUtils and SdkDataStore it gets into a new builder, so every get()
 * returns a separate builder. create is a static shortcut for the constructor.
 */
package com.nortafen.sdk.support.crypto;

import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SecretBuilderFactory implements Factory<SecretHolder.SecretBuilder> {
  private final Provider<KeyStore2> clientProvider;

  private final Provider<CryptoUtils> cryptoProvider;

  private final Provider<SdkDataStore> secretStoreProvider;

  public SecretBuilderFactory(Provider<KeyStore2> clientProvider,
      Provider<CryptoUtils> cryptoProvider, Provider<SdkDataStore> secretStoreProvider) {
    this.clientProvider = clientProvider;
    this.cryptoProvider = cryptoProvider;
    this.secretStoreProvider = secretStoreProvider;
  }

  @Override
  public SecretHolder.SecretBuilder get() {
    return createBuilder(clientProvider, cryptoProvider, secretStoreProvider);
  }

  public static SecretBuilderFactory create(Provider<KeyStore2> clientProvider,
      Provider<CryptoUtils> cryptoProvider, Provider<SdkDataStore> secretStoreProvider) {
    return new SecretBuilderFactory(clientProvider, cryptoProvider, secretStoreProvider);
  }

  public static SecretHolder.SecretBuilder createBuilder(Provider<KeyStore2> clientProvider,
      Provider<CryptoUtils> cryptoProvider, Provider<SdkDataStore> secretStoreProvider) {
    // The providers are resolved here on every call rather than in the constructor, so building
    // the factory does not touch them.
    return new SecretHolder.SecretBuilder(clientProvider.get(), cryptoProvider.get(), secretStoreProvider.get());
  }
}
