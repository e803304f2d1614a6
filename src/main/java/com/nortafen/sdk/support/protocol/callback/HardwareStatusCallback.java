/*
 * Listener for HardwareInfo, kept in its own dispatcher group apart from HardwareInfoCallback.
 */
package com.nortafen.sdk.support.protocol.callback;

import com.nortafen.sdk.support.protocol.model.HardwareInfo;

public interface HardwareStatusCallback extends ResultCallback<HardwareInfo> {
}
