/*
 * Listener that receives a HardwareInfo value, the same payload type as HardwareStatusCallback.
 */
package com.nortafen.sdk.support.protocol.callback;

import com.nortafen.sdk.support.protocol.model.HardwareInfo;

public interface HardwareInfoCallback extends ResultCallback<HardwareInfo> {
}
