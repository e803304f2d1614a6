/*
 * Listener that receives a DeviceInfoResult as its result.
 */
package com.nortafen.sdk.support.protocol.callback;

import com.nortafen.sdk.support.protocol.callback.model.DeviceInfoResult;

public interface StatusCallback extends ResultCallback<DeviceInfoResult> {
}
