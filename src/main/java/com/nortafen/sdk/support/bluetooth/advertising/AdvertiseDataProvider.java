package com.nortafen.sdk.support.bluetooth.advertising;

import android.bluetooth.le.AdvertiseData;

/**
 * Specifies a class which can provide an {@link AdvertiseData}. {@link Advertiser} will
 * use the provided data for advertising.
 */
public interface AdvertiseDataProvider {
    /**
     * Called once, in the Advertiser constructor; the result is kept and reused for every start,
     * so later changes behind the provider are not picked up.
     */
    AdvertiseData getAdvertiseData();
}
