package com.nortafen.sdk.support.bluetooth.advertising;

import android.bluetooth.le.AdvertiseSettings;

/**
 * Specifies a class which can provide an {@link AdvertiseSettings}. {@link Advertiser} will
 * use the provided settings for advertising.
 */
public interface AdvertiseSettingsProvider {
    /**
     * Read once when the Advertiser is built; a null provider leaves the settings null for every
     * start.
     */
    AdvertiseSettings getAdvertiseSettings();
}
