/*
 * Receives each scan result forwarded from the scan callback.
 */
package com.nortafen.sdk.support.bluetooth.scan;

import android.bluetooth.le.ScanResult;

public interface ScanResultListener {
    public void onResult(ScanResult result);
}
