/*
 * Background service that turns action intents into calls on a Bluetooth worker: start or stop
 * advertising, start or stop scans, and report GATT service UUIDs. Each intent arrives through
 * HandlerService on one thread and reads the static configuration left by
 * BluetoothServiceController. The service builds the worker once, then creates the three scan
 * callbacks once the worker reports itself initialized. dispatchAction either picks the callback
 * and filters for a scan or runs the advertising lifecycle. Scan intents that come before the
 * callbacks exist are logged and dropped.
 */
package com.nortafen.sdk.support.bluetooth.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.sdk.support.bluetooth.error.BluetoothFunctionalityNotAvailableException;
import com.nortafen.sdk.support.bluetooth.error.BluetoothIllegalStateException;
import com.nortafen.sdk.support.bluetooth.error.BluetoothInternalErrorException;
import com.nortafen.sdk.support.bluetooth.gatt.GattServer;
import com.nortafen.sdk.support.bluetooth.helpers.ScanFilterFactory;
import com.nortafen.sdk.support.bluetooth.scan.BluetoothActionScanCallback;
import com.nortafen.sdk.support.bluetooth.scan.BluetoothAdminScanCallback;
import com.nortafen.sdk.support.bluetooth.scan.BluetoothIdleScanCallback;
import com.nortafen.sdk.support.bluetooth.scan.ProximityFilter;
import com.nortafen.sdk.support.bluetooth.scan.ScanFilterSpec;
import com.nortafen.sdk.support.bluetooth.scan.ServiceDataFilter;
import com.nortafen.sdk.support.bluetooth.scan.UuidFilter;
import com.nortafen.sdk.support.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class BluetoothService extends HandlerService {
    /**
     * Created on the first usable intent and kept for the life of this service instance; every
     * dispatch path calls into it.
     */
    protected BluetoothServiceWorker machine;
    /**
     * Written by {@link MachineInjector}; building the controller sets the configuration this
     * service reads.
     */
    ServiceController controller;

    /**
     * The three scan callbacks are built together by initScanOperations around the worker's GATT
     * server and then reused; null means that has not happened yet.
     */
    private BluetoothActionScanCallback scanOperation;
    private BluetoothIdleScanCallback lockScanOperation;
    private BluetoothAdminScanCallback adminScanOperation;

    private static ScanFilterFactory scanFilterFactory = new ScanFilterFactory();

    public BluetoothService() {
        super("SampleBluetoothService");
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (!isValidIntent(intent)) {
            return;
        }

        // This configuration is a static value set when a BluetoothServiceController is
        // constructed; if none exists in this process, the service stops itself for the current
        // start id.
        ServiceConfiguration config = BluetoothServiceController.getConfiguration();
        if (config == null) {
            stopSelfSafely();
            return;
        }

        obtainMachine(config);
        // Callbacks are created only when the worker already reports initialized before this
        // intent's action runs. The START_ADVERTISING intent that first calls initialize()
        // therefore does not create them itself; they can only appear on a later intent.
        if (machine.isInitialized()) {
            initScanOperations();
        }

        // Only the four checked exceptions are caught and logged; unchecked ones, such as the
        // IllegalArgumentException from a malformed lock UUID in ScanRequest, propagate out of
        // handleIntent.
        try {
            dispatchAction(Objects.requireNonNull(intent.getAction()), config, intent.getExtras());
        } catch (BluetoothIllegalStateException | InterruptedException |
                BluetoothInternalErrorException | BluetoothFunctionalityNotAvailableException e) {
            Logger.error(e, "error: ");
        }
    }

    private BluetoothServiceWorker obtainMachine(ServiceConfiguration config) {
        if (machine == null) {
            machine = BluetoothServiceWorker.Factory.from(this, config);
        }

        return machine;
    }

    private boolean isValidIntent(Intent intent) {
        return intent != null && intent.getAction() != null;
    }

    private void dispatchAction(String action, ServiceConfiguration config, Bundle extras)
            throws BluetoothFunctionalityNotAvailableException, BluetoothIllegalStateException,
            InterruptedException {
        switch (action) {
            // Initializes the worker, then enters the foreground with the configured notification,
            // which a service launched through startForegroundService must do.
            case "com.nortafen.support.bluetooth.service.action.START_ADVERTISING":
                machine.initialize();
                this.startForeground(7367918, config.persistentNotification());
                break;
            case "com.nortafen.support.bluetooth.service.action.STOP_ADVERTISING":
                machine.shutdown();
                break;
            case "com.nortafen.support.bluetooth.service.action.START_ADMIN_SCAN":
                if (adminScanOperation == null) {
                    Logger.warn("Scan requested before the service was initialized");
                    break;
                }
                machine.setScanCallback(adminScanOperation);
                machine.startScanning(createAdminScanFilters());
                break;
            case "com.nortafen.support.bluetooth.service.action.START_SCAN":
                // Parsed before the readiness check; with no lock UUID in the extras, the request
                // carries a null UUID and waitForNewData false.
                final ScanRequest request = ScanRequest.fromBundle(extras);
                if (scanOperation == null || lockScanOperation == null) {
                    Logger.warn("Scan requested before the service was initialized");
                    break;
                }
                // Only selects the callback; the filters built from the lock UUID then start the
                // scan.
                startScan(request);
                final UUID lockUuid = request.getLockUuid();
                machine.startScanning(createLockScanFilters(lockUuid));
                break;
            case "com.nortafen.support.bluetooth.service.action.STOP_SCAN":
                machine.stopScanning();
                break;
            case "com.nortafen.support.bluetooth.service.ACTION_QUERY_SERVICES":
                broadcastServiceUuids();
                break;
            default:
                Logger.warn("Unhandled intent action: " + action);
        }
    }

    private void broadcastServiceUuids() {
        // The UUIDs are sent as strings in a local broadcast, so only receivers registered with
        // LocalBroadcastManager in this process get them.
        List<UUID> serviceUuids = machine.getGattServer().getServerServiceUUIDs();
        Intent broadcastIntent = new Intent(
                "com.nortafen.support.bluetooth.service.BROADCAST_ACTION_QUERY_SERVICES");
        broadcastIntent.putExtra("com.nortafen.support.bluetooth.service.EXTRA_UUIDS",
                toUuidStrings(serviceUuids));

        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    private String[] toUuidStrings(List<UUID> serviceUuids) {
        String[] uuidStrings = new String[serviceUuids.size()];
        for (int i = 0; i < serviceUuids.size(); i++) {
            uuidStrings[i] = serviceUuids.get(i).toString();
        }
        return uuidStrings;
    }

    private List<ScanFilterSpec> createAdminScanFilters() {
        List<ScanFilterSpec> filters = new ArrayList<>();
        filters.add(new ProximityFilter(scanFilterFactory.newScanFilterBuilder()));
        return filters;
    }

    private void startScan(ScanRequest request) {
        if (request.isWaitForNewData()) {
            machine.setScanCallback(lockScanOperation);
        } else {
            machine.setScanCallback(scanOperation);
        }
    }

    private List<ScanFilterSpec> createLockScanFilters(UUID lockUuid) {
        List<ScanFilterSpec> filters = new ArrayList<>();
        // Each filter gets its own new builder from the shared factory, and both are keyed on the
        // same lock UUID.
        filters.add(new UuidFilter(lockUuid, scanFilterFactory.newScanFilterBuilder()));
        filters.add(new ServiceDataFilter(lockUuid, scanFilterFactory.newScanFilterBuilder()));
        return filters;
    }

    private void initScanOperations() {
        GattServer server = machine.getGattServer();
        // Each callback is created only if absent, so later initialized intents reuse the same
        // instances, each bound to the server that was current when it was created.
        if (lockScanOperation == null) {
            lockScanOperation = new BluetoothIdleScanCallback(server);
        }
        if (scanOperation == null) {
            scanOperation = new BluetoothActionScanCallback(server);
        }
        if (adminScanOperation == null) {
            adminScanOperation = new BluetoothAdminScanCallback(server);
        }
    }
}
