/*
 * Supplies the ScanSettings used when a scan is started.
 */
package com.nortafen.sdk.support.bluetooth.scan;

import android.bluetooth.le.ScanSettings;

public interface ScanSettingsSpec {

    public ScanSettings build();
}
