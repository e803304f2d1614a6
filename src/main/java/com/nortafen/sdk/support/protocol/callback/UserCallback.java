/*
 * Raw-typed listener, so onResult receives an untyped Object result.
 */
package com.nortafen.sdk.support.protocol.callback;

import com.nortafen.sdk.support.protocol.callback.model.LockInformationCertResult;

public interface UserCallback extends ResultCallback {
}
