/*
 * Builds HardwareManager instances for dependency injection. get() resolves each stored provider
 * and calls the constructor, while newInstance() takes values the caller has already resolved. In
 * both paths every dependency except the Channel provider is a concrete value. The Channel
 * provider is handed to HardwareManager unresolved, and the manager passes it on as the worker's
 * protocol machine builder. Each call builds a new manager, and with it a new Bluetooth service
 * worker, because the HardwareManager constructor creates that worker immediately.
 */
package com.nortafen.sdk.residential.hardware;

import android.content.Context;

import com.squareup.moshi.Moshi;
import com.nortafen.sdk.Configuration;
import com.nortafen.sdk.residential.hardware.network.LockApi;
import com.nortafen.sdk.residential.key.LegacyKeyStore;
import com.nortafen.sdk.support.bluetooth.channel.Channel;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for HardwareManager; get() reads the providers given to the constructor.
 */
public final class HardwareManagerFactory implements Factory<HardwareManager> {

  private Provider<Context> context;
  private Provider<Configuration> config;
  private Provider<SdkDataStore> scheduler;
  private Provider<LockApi> network;
  private Provider<CallbackDispatcher> callback;
  private Provider<Channel> deviceProvider;
  private Provider<LockModelRecord> transport;
  private Provider<LegacyKeyStore> keyStore;
  private Provider<Moshi> moshi;

  /**
   * Stores the providers without resolving them, so no dependency is created until get() runs.
   */
  public HardwareManagerFactory(Provider<Context> context, Provider<Configuration> config, Provider<SdkDataStore> scheduler, Provider<LockApi> network, Provider<CallbackDispatcher> callback, Provider<Channel> deviceProvider, Provider<LockModelRecord> transport, Provider<LegacyKeyStore> keyStore, Provider<Moshi> moshi) {
    this.context = context;
    this.config = config;
    this.scheduler = scheduler;
    this.network = network;
    this.callback = callback;
    this.deviceProvider = deviceProvider;
    this.transport = transport;
    this.keyStore = keyStore;
    this.moshi = moshi;
  }

  @Override
  public HardwareManager get() {
    return create(context, config, scheduler, network, callback, deviceProvider, transport, keyStore, moshi);
  }

  /**
   * Resolves the providers in argument order. deviceProvider stays a Provider because
   * HardwareManager's constructor takes it as Provider<Channel>.
   */
  public static HardwareManager create(Provider<Context> context,
                                       Provider<Configuration> config,
                                       Provider<SdkDataStore> scheduler, Provider<LockApi> network, Provider<CallbackDispatcher> callback, Provider<Channel> deviceProvider, Provider<LockModelRecord> transport, Provider<LegacyKeyStore> keyStore, Provider<Moshi> moshi) {
    return new HardwareManager(
        context.get(), config.get(), scheduler.get(), network.get(), callback.get(),
            deviceProvider, transport.get(), keyStore.get(), moshi.get());
  }

  /**
   * For callers that already hold resolved values; it runs the same constructor with no provider
   * lookups.
   */
  public static HardwareManager newInstance(Context context, Configuration config, SdkDataStore scheduler, LockApi network, CallbackDispatcher callback, Provider<Channel> deviceProvider, LockModelRecord transport, LegacyKeyStore keyStore, Moshi moshi) {
    return new HardwareManager(context, config, scheduler, network, callback, deviceProvider, transport, keyStore, moshi);
  }
}
