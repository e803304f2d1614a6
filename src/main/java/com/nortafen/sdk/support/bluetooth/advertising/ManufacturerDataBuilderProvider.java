package com.nortafen.sdk.support.bluetooth.advertising;

import android.bluetooth.le.AdvertiseData;

/**
 * Uses the given {@link android.bluetooth.le.AdvertiseData.Builder}
 * to return the {@link android.bluetooth.le.AdvertiseData} it builds from {@link #getAdvertiseData()}
 * with the manufacturer data added.
 */
public class ManufacturerDataBuilderProvider extends DataBuilderProvider {

    public ManufacturerDataBuilderProvider(AdvertiseData.Builder builder) {
        super(builder);
    }

    @Override
    protected void configureBuilder(AdvertiseData.Builder builder) {
        // Keeps the parent flags; name and power level would take space away from the manufacturer
        // data.
        super.configureBuilder(builder);
        byte[] manufacturerData = new byte[]{0x01, 0x14, 0x00, 0x00, 0x00};
        // Calling this again on the same builder adds another entry under the same id, so the
        // builder should not be reused.
        builder.addManufacturerData(350, manufacturerData);
    }
}
