/*
 * Dagger-style factory that builds a FirmwareUpgradeDelegate from seven injected providers.
 * create() only stores the providers. get() and provide() call newInstance, which calls get() once
 * on each provider and passes the results to the package-private constructor. Every call therefore
 * produces a new delegate from fresh lookups. The provider order in every method must match the
 * constructor's parameter order.
 */
package com.nortafen.kevo.factories;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.kevo.history.requestfactory.LockHistoryService;
import com.nortafen.kevo.lockmodel.factory.TimeSyncCertCallback;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.support.apiandroidclient.ApiClientFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirmwareUpgradeDelegateProvider implements Factory {

    private final Provider<Context> context;
    private final Provider<CallbackDispatcher> callback;
    private final Provider<ApiClientFactory> apiClient;
    private final Provider<LocalBroadcastManager> localBroadcastManager;
    private final Provider<TimeSyncCertCallback> lockIdRepository;
    private final Provider<LockHistoryService> storage;
    private final Provider<ServerKeyHolder> firmwareSource;

    /**
     * Untyped get() required by the raw Factory interface; it returns the same kind of new
     * instance as provide().
     */
    @Override
    public Object get() {
        return provide();
    }

    public FirmwareUpgradeDelegateProvider(
            Provider<Context> context,
            Provider<CallbackDispatcher> callback,
            Provider<ApiClientFactory> apiClient,
            Provider<LocalBroadcastManager> localBroadcastManager,
            Provider<TimeSyncCertCallback> lockIdRepository,
            Provider<LockHistoryService> storage,
            Provider<ServerKeyHolder> firmwareSource) {

        this.context = context;
        this.callback = callback;
        this.apiClient = apiClient;
        this.localBroadcastManager = localBroadcastManager;
        this.lockIdRepository = lockIdRepository;
        this.storage = storage;
        this.firmwareSource = firmwareSource;
    }

    /**
     * Builds a new delegate on every call; nothing is cached here.
     */
    public FirmwareUpgradeDelegate provide() {
        return newInstance(
                this.context,
                this.callback,
                this.apiClient,
                this.localBroadcastManager,
                this.lockIdRepository,
                this.storage,
                this.firmwareSource
        );
    }

    /**
     * Java evaluates arguments from left to right, so context.get() is resolved first and
     * firmwareSource.get() last. This method must stay in the same package because the delegate's
     * constructor is package-private.
     */
    public static FirmwareUpgradeDelegate newInstance(
            Provider<Context> context,
            Provider<CallbackDispatcher> callback,
            Provider<ApiClientFactory> apiClient,
            Provider<LocalBroadcastManager> localBroadcastManager,
            Provider<TimeSyncCertCallback> lockIdRepository,
            Provider<LockHistoryService> storage,
            Provider<ServerKeyHolder> firmwareSource) {

        return new FirmwareUpgradeDelegate(
                context.get(),
                callback.get(),
                apiClient.get(),
                localBroadcastManager.get(),
                lockIdRepository.get(),
                storage.get(),
                firmwareSource.get()
        );
    }

    /**
     * Stores the providers without resolving any of them, so no delegate is built until get() or
     * provide() is called.
     */
    public static FirmwareUpgradeDelegateProvider create(
            Provider<Context> context,
            Provider<CallbackDispatcher> callback,
            Provider<ApiClientFactory> apiClient,
            Provider<LocalBroadcastManager> localBroadcastManager,
            Provider<TimeSyncCertCallback> lockIdRepository,
            Provider<LockHistoryService> storage,
            Provider<ServerKeyHolder> firmwareSource) {

        return new FirmwareUpgradeDelegateProvider(
                context,
                callback,
                apiClient,
                localBroadcastManager,
                lockIdRepository,
                storage,
                firmwareSource
        );
    }
}
