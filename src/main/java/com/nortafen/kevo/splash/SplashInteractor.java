/*
 * Turns the asynchronous compatibility request into an RxJava Single for the splash presenter.
 * Each subscription registers a local broadcast receiver and then submits a DeviceInfoSyncRequest.
 * The first matching broadcast emits a DeviceInfoResult built from whatever the DeviceInfoStore
 * holds at that moment, flagged as answered only when the broadcast carries the response action.
 * Disposing the Single, or its success, unregisters the receiver.
 */
package com.nortafen.kevo.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.kevo.network.DeviceInfoSyncRequest;
import com.nortafen.presentation.DeviceInfoResult;
import com.nortafen.presentation.DeviceInfoService;
import com.nortafen.sdk.support.lockdata.DeviceInfoStore;
import com.nortafen.support.apiandroidclient.SocketConnector;
import com.nortafen.support.apiandroidclient.request.MobileGetCompatibilityRequest;

import io.reactivex.Single;

/**
 * Asks the server for this phone's compatibility entry (GET Mobile/Compatibility), which
 * DeviceInfoSyncRequest stores, and reports the stored entry together with whether the server
 * answered.
 */
public class SplashInteractor implements DeviceInfoService {

    private final Context context;
    private final DeviceInfoStore deviceInfoStore;

    public SplashInteractor(Context context, DeviceInfoStore deviceInfoStore) {
        this.context = context;
        this.deviceInfoStore = deviceInfoStore;
    }

    @Override
    public Single<DeviceInfoResult> getDeviceInfoSingle() {
        // Nothing runs until a subscriber arrives, and every subscription sends a fresh request.
        return Single.create(emitter -> {
            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(MobileGetCompatibilityRequest.RESPONSE_NAME);
            // A broadcast with either action completes the Single; only the response action counts
            // as the server answering.
            filter.addAction(MobileGetCompatibilityRequest.REQUEST_NAME);

            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Example: an intent whose action is REQUEST_NAME gives serverResponding
                    // false, and the stored entry, possibly null, is still reported.
                    boolean serverResponding = MobileGetCompatibilityRequest.RESPONSE_NAME.equals(intent.getAction());
                    emitter.onSuccess(new DeviceInfoResult(deviceInfoStore.load(), serverResponding));
                }
            };
            // The receiver is registered before the request is submitted, so a broadcast that
            // arrives quickly is not missed.
            broadcastManager.registerReceiver(receiver, filter);
            emitter.setCancellable(() -> broadcastManager.unregisterReceiver(receiver));

            SocketConnector.submitRequest(context, new DeviceInfoSyncRequest(deviceInfoStore));
        });
    }
}
