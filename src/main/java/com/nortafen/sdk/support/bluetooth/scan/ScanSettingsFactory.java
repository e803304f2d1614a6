/*
 * Configures a supplied settings builder for low-latency scanning, with results delivered
 * immediately rather than batched.
 */
package com.nortafen.sdk.support.bluetooth.scan;

import android.bluetooth.le.ScanSettings;

public class ScanSettingsFactory implements ScanSettingsSpec {

    private ScanSettings.Builder builder = new ScanSettings.Builder();

    public ScanSettingsFactory(final ScanSettings.Builder builder) {
        this.builder = builder;
        configure(this.builder);
    }

    private void configure(final ScanSettings.Builder builder) {
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // A zero report delay makes each result arrive on its own through onScanResult instead of
        // in delayed batches.
        builder.setReportDelay(0L);
    }

    @Override
    public ScanSettings build() {
        return builder.build();
    }
}
