/*
 * Saves and loads one DeviceInfo as JSON in the given KeyValueStore through JsonStore.
 */
package com.nortafen.sdk.support.lockdata;

import com.nortafen.support.apiandroidclient.model.DeviceInfo;

public class DeviceInfoStore extends JsonStore<DeviceInfo> {

    public DeviceInfoStore(KeyValueStore store) {
        super(store, DeviceInfo.class);
    }
}
