/*
 * Sends action intents to BluetoothService; its action strings and extra keys must match the ones
 * the service and ScanRequest read. Constructing a controller stores the configuration in a static
 * field that the service reads through getConfiguration(). A controller must therefore exist in
 * the process before the service handles its first intent.
 */
package com.nortafen.sdk.support.bluetooth.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.nortafen.sdk.support.bluetooth.helpers.IntentFactory;

import java.util.UUID;

public class BluetoothServiceController implements ServiceController {
    private final Context context;
    /**
     * Shared by all instances; each new controller replaces the value for every reader.
     */
    private static ServiceConfiguration configuration;
    private static IntentFactory intentFactory = new IntentFactory();

    BluetoothServiceController(Context context, ServiceConfiguration configuration) {
        this.context = context;
        BluetoothServiceController.configuration = configuration;
    }

    @Override
    public void start() {
        Intent intent = createIntent(context);
        intent.setAction("com.nortafen.support.bluetooth.service.action.START_ADVERTISING");
        // Only start uses a foreground start, which obliges the service to call startForeground
        // soon after; the START_ADVERTISING handler does so.
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    public void stop() {
        Intent stopIntent = createIntent(context);
        stopIntent.setAction("com.nortafen.support.bluetooth.service.action.STOP_ADVERTISING");
        context.startService(stopIntent);
    }

    @Override
    public void startScan(UUID lockUuid) {
        startScanWaiting(lockUuid, false);
    }

    @Override
    public void startScanWaiting(UUID lockUuid, boolean waitForNewData) {
        Intent scanIntent = createIntent(context);
        scanIntent.putExtra("com.nortafen.support.bluetooth.service.key.WAIT_FOR_NEW_DATA", waitForNewData);
        // A null lockUuid throws NullPointerException here, before any intent is sent.
        scanIntent.putExtra("com.nortafen.support.bluetooth.service.key.LOCK_UUID", lockUuid.toString());
        scanIntent.setAction("com.nortafen.support.bluetooth.service.action.START_SCAN");
        context.startService(scanIntent);
    }

    @Override
    public void startAdminScan() {
        Intent intent = createIntent(context);
        intent.setAction("com.nortafen.support.bluetooth.service.action.START_ADMIN_SCAN");
        context.startService(intent);
    }

    @Override
    public void stopScan() {
        Intent stopIntent = createIntent(context);
        stopIntent.setAction("com.nortafen.support.bluetooth.service.action.STOP_SCAN");
        context.startService(stopIntent);
    }

    static ServiceConfiguration getConfiguration() {
        return configuration;
    }

    private Intent createIntent(Context context) {
        return intentFactory.newIntent(context, BluetoothService.class);
    }
}
