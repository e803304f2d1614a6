/*
 * Forwards scan calls to an Android LE scanner that may be null; without a scanner, start and stop
 * do nothing and isAvailable returns false.
 */
package com.nortafen.sdk.support.bluetooth.adapter;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.List;

public class ScannerImpl implements Scanner {

    private BluetoothLeScanner leScanner;

    ScannerImpl(BluetoothLeScanner leScanner) {
        this.leScanner = leScanner;
    }

    @Override
    public void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        if (leScanner != null) {
            leScanner.startScan(filters, settings, callback);
        }
    }

    @Override
    public void stopScan(ScanCallback callback) {
        if (leScanner != null) {
            // The callback must be the same object given to startScan, since the platform
            // identifies the scan by it.
            leScanner.stopScan(callback);
        }
    }

    @Override
    public boolean isAvailable() {
        return leScanner != null;
    }
}
