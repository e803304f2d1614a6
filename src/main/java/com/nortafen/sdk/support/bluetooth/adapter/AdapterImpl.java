/*
 * Wraps an Android Bluetooth adapter that may be null. A null adapter is reported as disabled, and
 * no advertiser or scanner is handed out for it.
 */
package com.nortafen.sdk.support.bluetooth.adapter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;

public class AdapterImpl implements Adapter {

    private BluetoothAdapter bluetoothAdapter;

    AdapterImpl(BluetoothAdapter bluetoothAdapter) {
        this.bluetoothAdapter = bluetoothAdapter;
    }

    @Override
    public boolean isEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    @Override
    public Advertiser getAdvertiser() {
        if (bluetoothAdapter != null) {
            BluetoothLeAdvertiser advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
            // The LE advertiser may itself be null, in which case AdvertiserImpl reports
            // unavailable; the adapter is passed along so stopping can check that it is enabled.
            return new AdvertiserImpl(advertiser, bluetoothAdapter);
        }
        // Callers get null here rather than an unavailable wrapper, so they must check before use.
        return null;
    }

    @Override
    public Scanner getScanner() {
        if (bluetoothAdapter != null) {
            BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
            return new ScannerImpl(scanner);
        }
        return null;
    }
}
