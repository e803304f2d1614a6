/*
 * Runs at most one BLE scan at a time through the adapter factory, turning filter specs into
 * platform filters and scanning with settings built once at construction. start obtains an
 * adapter, checks it and its scanner, then stores the scanner, filters and callback that stop
 * later uses. A non-null scanner field marks a scan as running. Every entry point is synchronized
 * on the instance.
 */
package com.nortafen.sdk.support.bluetooth.scan;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.nortafen.sdk.support.bluetooth.adapter.Adapter;
import com.nortafen.sdk.support.bluetooth.adapter.Factory;
import com.nortafen.sdk.support.bluetooth.error.BluetoothFunctionalityNotAvailableException;
import com.nortafen.sdk.support.bluetooth.error.BluetoothIllegalStateException;
import com.nortafen.sdk.support.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class Scanner extends Observable {

    private com.nortafen.sdk.support.bluetooth.adapter.Scanner scanner;
    private ScanCallback callback;
    private ArrayList<ScanFilter> filters;
    private Factory adapterProvider;
    private ScanSettings settings;

    public Scanner(final Factory adapterProvider, final ScanSettingsSpec settingsSpec) {
        if (settingsSpec != null) {
            // With a null spec, settings stay null and are passed to startScan as null.
            settings = settingsSpec.build();
        }

        this.adapterProvider = adapterProvider;
    }

    public synchronized void start(List<ScanFilterSpec> filters, ScanCallback scanCallback)
            throws BluetoothFunctionalityNotAvailableException, BluetoothIllegalStateException {
        Logger.debug("Prepare to Start Scanning");

        // A second start while scanning is ignored, keeping the first callback and filters.
        if (scanner != null) {
            Logger.info("Scanning Already Started");
            return;
        }

        Adapter adapter = adapterProvider.createAdapter();
        // A disabled or missing adapter throws before any field changes.
        if (!adapter.isEnabled()) {
            Logger.warn("Couldn't Access Bluetooth Adapter");
            throw new BluetoothIllegalStateException();
        }

        this.filters = new ArrayList<ScanFilter>();
        // The filters list must be non-null; each spec is built into a platform filter, keeping
        // list order.
        for (ScanFilterSpec spec : filters) {
            this.filters.add(spec.build());
        }

        // Only reached with an enabled adapter, which AdapterImpl holds non-null, so the scanner
        // wrapper returned here is non-null.
        scanner = adapter.getScanner();
        if (!scanner.isAvailable()) {
            // Clearing the field before throwing keeps later start calls from treating this failed
            // attempt as a running scan.
            scanner = null;
            Logger.info("Scanner Isn't Enabled");
            throw new BluetoothFunctionalityNotAvailableException();
        }
        this.callback = scanCallback;

        startScanner();
    }

    public synchronized void stop() {
        Logger.debug("Prepare to Stop Scanning");

        stopScanner();

        // Resetting scanner to null lets the next start begin a fresh scan.
        callback = null;
        filters = null;
        scanner = null;
    }

    synchronized void stopScanner() {
        if (scanner != null) {
            try {
                Logger.debug("Stop Scanning");
                scanner.stopScan(callback);
            }
            catch (IllegalStateException e) {
                Logger.debug(e, "Bluetooth is off, so scanning has already stopped?");
            }
        }
    }

    synchronized void startScanner() {
        // All three must be set, so calling this after stop does nothing.
        if (scanner != null && filters != null && callback != null) {
            Logger.debug("Start Scanning");
            scanner.startScan(filters, settings, callback);
        }
    }

}
