/*
 * Starts and stops BLE advertising with Android settings, data and callback objects, and reports
 * whether advertising can happen.
 */
package com.nortafen.sdk.support.bluetooth.adapter;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;

public interface Advertiser {

    public boolean isAvailable();

    public void startAdvertising(AdvertiseSettings settings, AdvertiseData advertisement, AdvertiseCallback callback);

    public void stopAdvertising(AdvertiseCallback callback);
}
