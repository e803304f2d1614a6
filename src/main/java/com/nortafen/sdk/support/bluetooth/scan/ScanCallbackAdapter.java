/*
 * Receives platform scan callbacks, logs each discovered peripheral and forwards results to one
 * replaceable listener; scan failures are only logged with a readable description.
 */
package com.nortafen.sdk.support.bluetooth.scan;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.logging.UnikeyLogTags;

public class ScanCallbackAdapter extends ScanCallback {
    private ScanResultListener listener;

    /**
     * Synchronized with the callbacks, so swapping the listener cannot interleave with delivery of
     * a result.
     */
    public synchronized void setListener(final ScanResultListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void onScanResult(int callbackType, ScanResult result) {
        Logger.info(UnikeyLogTags.BLUETOOTH_STATE, "Discovered peripheral");

        // With no listener set, results are logged and then dropped.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public synchronized void onScanFailed(int errorCode) {
        String desc;
        switch (errorCode) {
            case SCAN_FAILED_ALREADY_STARTED:
                desc = "Already started";
                break;
            case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                desc = "Registration failed";
                break;
            case SCAN_FAILED_FEATURE_UNSUPPORTED:
                desc = "Feature unsupported";
                break;
            case SCAN_FAILED_INTERNAL_ERROR:
                desc = "Internal error";
                break;
            // Codes outside the four handled constants are reported as an unknown error.
            default:
                desc = "Unknown error";
                break;
        }

        Logger.error(String.format("Scan Failed: %s", desc));
    }
}
