/*
 * Static setters that each write one dependency into the matching field of a KevoApplication
 * instance, so an injector can fill the application after it is constructed. None of them checks
 * for null or wraps its argument, and the application keeps exactly the reference passed in.
 * Parameters typed as Lazy defer creation of the real object until the application first calls
 * get, and then return that same object. Parameters typed as Provider may be asked again and
 * again.
 */
package com.nortafen.kevo.injection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.kevo.factories.FirmwareUpgradeDelegate;
import com.nortafen.kevo.gcm.NotificationFactory;
import com.nortafen.sdk.support.bluetooth.channel.Channel;
import com.nortafen.sdk.support.bluetooth.service.BluetoothServiceController;
import com.nortafen.sdk.support.lockdata.JsonStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;
import com.nortafen.support.apiandroidclient.ApiClientFactory;
import com.nortafen.support.apiandroidclient.ConnectionManager;
import com.nortafen.support.apiandroidclient.model.DeviceInfo;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.android.DispatchingAndroidInjector;

public final class AppComponentInjector {
    public static void injectActivityInjector(KevoApplication kevoApplication, DispatchingAndroidInjector<Activity> activityInjector) {
        kevoApplication.activityInjector = activityInjector;
    }

    public static void injectFragmentInjector(KevoApplication kevoApplication, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        kevoApplication.fragmentInjector = fragmentInjector;
    }

    public static void injectReceiverInjector(KevoApplication kevoApplication, DispatchingAndroidInjector<BroadcastReceiver> receiverInjector) {
        kevoApplication.receiverInjector = receiverInjector;
    }

    /**
     * Stored as a Lazy, so the CallbackDispatcher is not built during injection but on the
     * application's first get call.
     */
    public static void injectCallbackProvider(KevoApplication kevoApplication, Lazy<CallbackDispatcher> callbackProvider) {
        kevoApplication.callbackProvider = callbackProvider;
    }

    public static void injectApiClientManager(KevoApplication kevoApplication, ConnectionManager apiClientManager) {
        kevoApplication.apiClientManager = apiClientManager;
    }

    /**
     * This ApiClientFactory is the API client library's type, imported from
     * com.nortafen.support.apiandroidclient, not the injection package's factory that shares the
     * simple name.
     */
    public static void injectApiClient(KevoApplication kevoApplication, ApiClientFactory apiClient) {
        kevoApplication.apiClient = apiClient;
    }

    public static void injectLocalBroadcastManager(KevoApplication kevoApplication, LocalBroadcastManager localBroadcastManager) {
        kevoApplication.localBroadcastManager = localBroadcastManager;
    }

    /**
     * A Provider rather than a Lazy. Each get may hand back a different Channel unless the binding
     * behind it is scoped.
     */
    public static void injectBluetoothManagerProvider(KevoApplication kevoApplication, Provider<Channel> bluetoothManagerProvider) {
        kevoApplication.bluetoothManagerProvider = bluetoothManagerProvider;
    }

    public static void injectProtocolProvider(KevoApplication kevoApplication, Lazy<LockModelRecord> protocolProvider) {
        kevoApplication.protocolProvider = protocolProvider;
    }

    public static void injectDeviceInfoCache(KevoApplication kevoApplication, JsonStore<DeviceInfo> deviceInfoCache) {
        kevoApplication.deviceInfoCache = deviceInfoCache;
    }

    public static void injectCertStore(KevoApplication kevoApplication, ServerKeyHolder certStore) {
        kevoApplication.certStore = certStore;
    }

    public static void injectBluetoothProvider(KevoApplication kevoApplication, Lazy<FirmwareUpgradeDelegate> bluetoothProvider) {
        kevoApplication.bluetoothProvider = bluetoothProvider;
    }

    /**
     * Holds a Lazy MovementSensorSource, which is created on the first get call rather than at
     * injection time.
     */
    public static void injectLockListProvider(KevoApplication kevoApplication, Lazy<MovementSensorSource> lockListProvider) {
        kevoApplication.lockListProvider = lockListProvider;
    }

    public static void injectBluetoothServiceProvider(KevoApplication kevoApplication, Lazy<BluetoothServiceController> bluetoothServiceProvider) {
        kevoApplication.bluetoothServiceProvider = bluetoothServiceProvider;
    }

    public static void injectAppInitializer(KevoApplication kevoApplication, AppInitializer appInitializer) {
        kevoApplication.appInitializer = appInitializer;
    }

    /**
     * The parameter type decides what is stored: the preferenceInitializer field receives a
     * NotificationFactory.
     */
    public static void injectPreferenceInitializer(KevoApplication kevoApplication, NotificationFactory preferenceInitializer) {
        kevoApplication.preferenceInitializer = preferenceInitializer;
    }

    /**
     * The array reference is stored as passed, so later writes to its elements through another
     * reference are visible to the application.
     */
    public static void injectScanFilters(KevoApplication kevoApplication, Command[] scanFilters) {
        kevoApplication.scanFilters = scanFilters;
    }
}
