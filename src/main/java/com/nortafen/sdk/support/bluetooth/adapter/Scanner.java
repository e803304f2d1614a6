/*
 * Starts and stops BLE scans with Android filters, settings and callback, and reports whether
 * scanning is available.
 */
package com.nortafen.sdk.support.bluetooth.adapter;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.List;

public interface Scanner {

    public boolean isAvailable();

    public void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback);

    public void stopScan(ScanCallback callback);
}
