/*
 * Sets up both layers in one call. One KevoApiConfig goes into SocketConnector and NetworkService,
 * and the SDK's ApplicationInfo is built from ClientCredentials and that same config's host. The
 * SDK configuration also carries the application as its context and the notification made by the
 * injected builder. The injected data store is handed to ResidentialSdk.initialize with it.
 */
package com.nortafen.kevo.injection;

import android.app.Application;

import com.nortafen.kevo.KevoApiConfig;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.kevo.network.ClientCredentials;
import com.nortafen.kevo.notification.PersistentNotificationBuilder;
import com.nortafen.sdk.ApplicationInfo;
import com.nortafen.sdk.Configuration;
import com.nortafen.sdk.residential.ResidentialSdk;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.support.apiandroidclient.NetworkService;
import com.nortafen.support.apiandroidclient.SocketConnector;

import javax.inject.Inject;

/**
 * Starts the request layers with the app's server configuration: the older request client
 * (SocketConnector, NetworkService) and the residential SDK, whose graph is built here.
 */
public class AppInitializer {

    private final SdkDataStore dataStore;
    private final PersistentNotificationBuilder notificationBuilder;

    @Inject
    public AppInitializer(SdkDataStore dataStore, PersistentNotificationBuilder notificationBuilder) {
        this.dataStore = dataStore;
        this.notificationBuilder = notificationBuilder;
    }

    public void initialize(Application application) {
        // A single config object is shared, so the older client and the SDK use the same host.
        KevoApiConfig apiConfig = new KevoApiConfig();

        SocketConnector.setConfig(apiConfig);
        // No response handler: NetworkService skips the event callbacks when none is set.
        NetworkService.setDependencies(apiConfig, new AndroidApiAuthProvider(), null);

        ClientCredentials credentials = new ClientCredentials();
        ApplicationInfo applicationInfo = ApplicationInfo.builder()
                .setId(credentials.getPath())
                .setSecret(credentials.getHost())
                .setBaseUrl(apiConfig.getHost())
                .build();

        Configuration configuration = Configuration.builder()
                .setContext(application)
                .setApplicationInfo(applicationInfo)
                .setPersistentNotification(notificationBuilder.build())
                .build();

        // Called last, once the configuration is complete.
        ResidentialSdk.initialize(configuration, dataStore);
    }
}
