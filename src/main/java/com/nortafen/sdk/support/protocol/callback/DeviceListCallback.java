/*
 * Listener that receives a list of DeviceSetting entries as one result.
 */
package com.nortafen.sdk.support.protocol.callback;

import com.nortafen.sdk.common.DeviceSetting;

import java.util.List;

public interface DeviceListCallback extends ResultCallback<List<DeviceSetting>> {
}
