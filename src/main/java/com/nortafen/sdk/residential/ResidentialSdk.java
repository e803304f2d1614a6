/*
 * Static entry point of the residential SDK. initialize registers a Bluetooth state receiver on
 * the application context, builds the component from the configuration and the caller's data
 * store, and keeps the resulting holder in a static field. The accessors read from that holder, so
 * initialize must run first or they throw NullPointerException. ApiServiceProxy derives a Retrofit
 * service whose client signs requests and reacts to forbidden responses.
 */
package com.nortafen.sdk.residential;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;

import com.nortafen.sdk.ApplicationInfo;
import com.nortafen.sdk.Configuration;
import com.nortafen.sdk.common.sync.SyncedDataSource;
import com.nortafen.sdk.residential.auth.Authenticator;
import com.nortafen.sdk.residential.auth.SessionAuthentication;
import com.nortafen.sdk.residential.hardware.HardwareManager;
import com.nortafen.sdk.residential.key.KeyManager;
import com.nortafen.sdk.residential.network.auth.AuthInterceptor;
import com.nortafen.sdk.residential.network.auth.ForbiddenInterceptor;
import com.nortafen.sdk.residential.network.auth.NonceService;
import com.nortafen.sdk.residential.network.auth.ServerInfoService;
import com.nortafen.sdk.residential.network.auth.SessionSigner;
import com.nortafen.sdk.support.bluetooth.service.BluetoothStateReceiver;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ResidentialSdk {

    /**
     * Set by initialize and replaced by each later call; null until the first call.
     */
    private static ComponentHolder component;

    public static void initialize(Configuration configuration, SdkDataStore dataStore) {
        // Uses the application context of whatever context the configuration holds, so the
        // receiver and the graph are tied to the application rather than to that context.
        Context context = configuration.getContext().getApplicationContext();

        BluetoothStateReceiver bluetoothStateReceiver = new BluetoothStateReceiver();
        IntentFilter bluetoothState = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(bluetoothStateReceiver, bluetoothState);

        ApplicationInfo applicationInfo = configuration.getApplicationInfo();
        // The base URL and application info both come from the configuration's ApplicationInfo; a
        // null base URL throws NullPointerException from the builder's setter.
        component = DaggerResidentialComponent.builder()
                .protocolModule(new ResidentialComponent.ProtocolModule(dataStore))
                .configuration(configuration)
                .context(context)
                .baseUrl(applicationInfo.getBaseUrl())
                .applicationInfo(applicationInfo)
                .build()
                .createSdkFacade();
    }

    /**
     * Returns the authenticator built at initialization; the same object is returned until
     * initialize runs again.
     */
    public static synchronized Authenticator authenticationService() {
        return component.authenticator;
    }

    public static synchronized KeyManager getKeyManager() {
        return component.keyManager;
    }

    public static synchronized HardwareManager getHardwareComponent() {
        return component.hardwareManager;
    }

    /**
     * Immutable bundle of the three managers created together by createSdkFacade.
     */
    static class ComponentHolder {

        private final Authenticator authenticator;
        private final HardwareManager hardwareManager;
        private final KeyManager keyManager;

        ComponentHolder(Authenticator authenticator, HardwareManager hardwareManager, KeyManager keyManager) {
            this.authenticator = authenticator;
            this.hardwareManager = hardwareManager;
            this.keyManager = keyManager;
        }

    }

    /**
     * Holds a base Retrofit and the auth dependencies so that a service interface can be built
     * with its own authenticating client.
     */
    public static class ApiServiceProxy<T> {

        private final Retrofit retrofit;
        private final Class<T> serviceClass;

        private final NonceService nonceService;
        private final ServerInfoService serverInfoService;
        private final ServerKeyHolder serverKeyHolder;
        private final Authenticator authenticator;

        public ApiServiceProxy(Retrofit retrofit, Class<T> serviceClass, NonceService nonceService, Authenticator authenticator, ServerInfoService serverInfoService, ServerKeyHolder serverKeyHolder) {
            this.retrofit = retrofit;
            this.serviceClass = serviceClass;
            this.nonceService = nonceService;
            this.serverInfoService = serverInfoService;
            this.serverKeyHolder = serverKeyHolder;
            this.authenticator = authenticator;

        }

        /**
         * Builds a new OkHttpClient on every call. Application interceptors run in the order
         * added, so AuthInterceptor handles each request before ForbiddenInterceptor.
         */
        public T createService(SyncedDataSource<SessionAuthentication> authenticationSyncedDataSource) {

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor(
                            new SessionSigner(authenticationSyncedDataSource),
                            serverInfoService,
                            nonceService,
                            serverKeyHolder
                    ))
                    .addInterceptor(new ForbiddenInterceptor(
                            authenticator
                    ))
                    .build();

            // newBuilder keeps the base Retrofit's settings, such as the base URL and converters,
            // and swaps in the new client.
            return retrofit.newBuilder()
                    .client(client)
                    .build()
                    .create(serviceClass);

        }

    }

}
