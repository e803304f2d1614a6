package com.nortafen.sdk.support.bluetooth.advertising;

import android.bluetooth.le.AdvertiseData;

/**
 * Uses the given {@link android.bluetooth.le.AdvertiseData.Builder}
 * to return the {@link android.bluetooth.le.AdvertiseData} it builds from {@link #getAdvertiseData()}.
 */
public class DataBuilderProvider implements AdvertiseDataProvider {
    private AdvertiseData.Builder builder;

    public DataBuilderProvider(AdvertiseData.Builder builder) {
        this.builder = builder;
        // Configuration runs during construction, so subclass overrides run before their own
        // fields are set.
        configureBuilder(this.builder);
    }

    /**
     * Subclasses that override this should call super so the name and power-level flags stay off.
     */
    protected void configureBuilder(AdvertiseData.Builder builder) {
        builder.setIncludeTxPowerLevel(false);
        builder.setIncludeDeviceName(false);
    }

    @Override
    public AdvertiseData getAdvertiseData() {
        return builder.build();
    }
}
