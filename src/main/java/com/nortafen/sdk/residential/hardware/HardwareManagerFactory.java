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
 * Fields are never assigned in this class, so get() only works if something else sets them; the
 * static methods are the usable entry points.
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

  @Override
  public HardwareManager get() {
    return create(context, config, scheduler, network, callback, deviceProvider, transport, keyStore, moshi);
  }

  public static HardwareManager create(Provider<Context> context,
                                       Provider<Configuration> config,
                                       Provider<SdkDataStore> scheduler, Provider<LockApi> network, Provider<CallbackDispatcher> callback, Provider<Channel> deviceProvider, Provider<LockModelRecord> transport, Provider<LegacyKeyStore> keyStore, Provider<Moshi> moshi) {
    // deviceProvider is passed as a Provider so the worker can obtain a channel on demand rather
    // than once here.
    return new HardwareManager(
        context.get(), config.get(), scheduler.get(), network.get(), callback.get(),
            deviceProvider, transport.get(), keyStore.get(), moshi.get());
  }

  public static HardwareManager newInstance(Context context, Configuration config, SdkDataStore scheduler, LockApi network, CallbackDispatcher callback, Provider<Channel> deviceProvider, LockModelRecord transport, LegacyKeyStore keyStore, Moshi moshi) {
    return new HardwareManager(context, config, scheduler, network, callback, deviceProvider, transport, keyStore, moshi);
  }
}
