/*
 * Listener that receives a LockHistoryCertResult as its result.
 */
package com.nortafen.sdk.support.protocol.callback;

import com.nortafen.sdk.support.protocol.callback.model.LockHistoryCertResult;

public interface SessionCallback extends ResultCallback<LockHistoryCertResult> {
}
