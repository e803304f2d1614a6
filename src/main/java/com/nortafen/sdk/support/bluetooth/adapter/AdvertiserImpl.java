/*
 * Forwards BLE advertising calls to an Android advertiser that may be null. A missing advertiser
 * becomes an immediate start failure on the callback and a silent no-op on stop.
 */
package com.nortafen.sdk.support.bluetooth.adapter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;

import com.nortafen.sdk.support.logging.Logger;

public class AdvertiserImpl implements Advertiser {

    private final BluetoothLeAdvertiser leAdvertiser;
    private final BluetoothAdapter adapter;

    AdvertiserImpl(BluetoothLeAdvertiser leAdvertiser, BluetoothAdapter adapter) {
        this.leAdvertiser = leAdvertiser;
        this.adapter = adapter;
    }

    @Override
    public void startAdvertising(
            AdvertiseSettings settings, AdvertiseData advertisement, AdvertiseCallback callback) {
        if (leAdvertiser != null) {
            leAdvertiser.startAdvertising(settings, advertisement, callback);
        } else {
            // Without an advertiser the caller still hears back through onStartFailure with the
            // internal-error code, so it never waits for a start that cannot come.
            if (callback != null) {
                callback.onStartFailure(AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void stopAdvertising(AdvertiseCallback callback) {
        // Stopping is skipped when the adapter is off; adapter is dereferenced here, so it must be
        // non-null whenever leAdvertiser is, as AdapterImpl ensures.
        if (leAdvertiser != null && adapter.isEnabled()) {
            try {
                leAdvertiser.stopAdvertising(callback);
            } catch (NullPointerException e) {
                Logger.info(e, "error: ");
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return leAdvertiser != null;
    }
}
