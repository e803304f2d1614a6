/*
 * Stand-in for the Bluetooth LE lock device: the phone's side of the stand-in radio (adapter,
 * advertiser, scanner). Scans see the stand-in locks in range (LockRadio); advertising always
 * starts. With Bluetooth turned off (LockRadio.setEnabled(false)) the adapter reports disabled.
 */
package com.nortafen.stubs.lock;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.nortafen.sdk.support.bluetooth.adapter.Adapter;
import com.nortafen.sdk.support.bluetooth.adapter.Advertiser;
import com.nortafen.sdk.support.bluetooth.adapter.Scanner;

import java.util.List;

/**
 * Routes the phone's adapter to LockRadio: availability follows its enabled flag, scans ignore
 * ScanSettings, and advertising reports success at once but, unlike Android's advertiser,
 * broadcasts nothing; stopping does nothing.
 */
class RadioAdapter implements Adapter {

    @Override
    public boolean isEnabled() {
        return LockRadio.isEnabled();
    }

    @Override
    public Advertiser getAdvertiser() {
        return new Advertiser() {
            @Override
            public boolean isAvailable() {
                return LockRadio.isEnabled();
            }

            @Override
            public void startAdvertising(AdvertiseSettings settings, AdvertiseData advertisement,
                                         AdvertiseCallback callback) {
                if (callback != null) {
                    callback.onStartSuccess(settings);
                }
            }

            @Override
            public void stopAdvertising(AdvertiseCallback callback) {
            }
        };
    }

    @Override
    public Scanner getScanner() {
        return new Scanner() {
            @Override
            public boolean isAvailable() {
                return LockRadio.isEnabled();
            }

            @Override
            public void startScan(List<ScanFilter> filters, ScanSettings settings,
                                  ScanCallback callback) {
                LockRadio.startScan(filters, callback);
            }

            @Override
            public void stopScan(ScanCallback callback) {
                LockRadio.stopScan(callback);
            }
        };
    }
}
