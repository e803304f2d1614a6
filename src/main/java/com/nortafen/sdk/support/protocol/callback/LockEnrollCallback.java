/*
 * Listener that receives a LockEnrollResult, a value whose six fields are all non-null.
 */
package com.nortafen.sdk.support.protocol.callback;

import com.nortafen.sdk.support.protocol.callback.model.LockEnrollResult;

public interface LockEnrollCallback extends ResultCallback<LockEnrollResult> {
}
