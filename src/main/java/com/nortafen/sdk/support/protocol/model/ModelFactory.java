/*
 * Dagger factory that builds LockConnection instances from six injected providers. create wraps
 * the providers in a ModelFactory, and each later get() call goes through newModel. newModel pulls
 * one value from every provider in a fixed order and passes them positionally to the
 * LockConnection constructor. The factory keeps no built instance, so any scoping is decided by
 * the providers or by the component using this factory.
 */
package com.nortafen.sdk.support.protocol.model;

import com.nortafen.sdk.support.crypto.SecretHolder;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModelFactory implements Factory<LockConnection> {
  private final Provider<KeyStore2> protocolProvider;

  private final Provider<CryptoUtils> protocolConfigProvider;

  private final Provider<CallbackDispatcher> callbackProvider;

  private final Provider<LockModelRecord> entityProvider;

  private final Provider<SecretHolder.SecretBuilder> settingsProvider;

  private final Provider<SdkDataStore> clockProvider;

  public ModelFactory(
      Provider<KeyStore2> protocolProvider,
      Provider<CryptoUtils> protocolConfigProvider,
      Provider<CallbackDispatcher> callbackProvider,
      Provider<LockModelRecord> entityProvider,
      Provider<SecretHolder.SecretBuilder> settingsProvider,
      Provider<SdkDataStore> clockProvider) {
    this.protocolProvider = protocolProvider;
    this.protocolConfigProvider = protocolConfigProvider;
    this.callbackProvider = callbackProvider;
    this.entityProvider = entityProvider;
    this.settingsProvider = settingsProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public LockConnection get() {
    // Delegates to newModel, so both paths construct a LockConnection the same way and no result
    // is cached between calls.
    return newModel(
        protocolProvider,
        protocolConfigProvider,
        callbackProvider,
        entityProvider,
        settingsProvider,
        clockProvider);
  }

  public static LockConnection newModel(
      Provider<KeyStore2> protocolProvider,
      Provider<CryptoUtils> protocolConfigProvider,
      Provider<CallbackDispatcher> callbackProvider,
      Provider<LockModelRecord> entityProvider,
      Provider<SecretHolder.SecretBuilder> settingsProvider,
      Provider<SdkDataStore> clockProvider) {
    // Argument order must match the LockConnection constructor: key store, crypto utilities,
    // callback dispatcher, model record, secret builder, data store; each provider is asked
    // exactly once per call.
    return new LockConnection(
        protocolProvider.get(),
        protocolConfigProvider.get(),
        callbackProvider.get(),
        entityProvider.get(),
        settingsProvider.get(),
        clockProvider.get());
  }

  public static ModelFactory create(
      Provider<KeyStore2> protocolProvider,
      Provider<CryptoUtils> protocolConfigProvider,
      Provider<CallbackDispatcher> callbackProvider,
      Provider<LockModelRecord> entityProvider,
      Provider<SecretHolder.SecretBuilder> settingsProvider,
      Provider<SdkDataStore> clockProvider) {
    // Only stores the providers; nothing is fetched from them until get() is called.
    return new ModelFactory(
        protocolProvider,
        protocolConfigProvider,
        callbackProvider,
        entityProvider,
        settingsProvider,
        clockProvider);
  }
}
