/*
 * Builds AdvertiseSettings from a caller-supplied builder after setting low-latency mode, high
 * transmit power and connectable advertising on it; each getAdvertiseSettings call builds a new
 * object from that same builder.
 */
package com.nortafen.sdk.support.bluetooth.advertising;

import android.bluetooth.le.AdvertiseSettings;

/**
 * Uses the given {@link android.bluetooth.le.AdvertiseSettings.Builder}
 * to return the {@link android.bluetooth.le.AdvertiseSettings} it builds from {@link #getAdvertiseSettings()}.
 */
public class SettingsBuilderProvider implements AdvertiseSettingsProvider {
    private AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();

    public SettingsBuilderProvider(AdvertiseSettings.Builder builder) {
        this.builder = builder;
        configureSettings(this.builder);
    }

    private void configureSettings(AdvertiseSettings.Builder builder) {
        // These three values overwrite whatever the caller set on the builder before construction.
        builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        builder.setConnectable(true);
    }

    @Override
    public AdvertiseSettings getAdvertiseSettings() {
        return builder.build();
    }
}
