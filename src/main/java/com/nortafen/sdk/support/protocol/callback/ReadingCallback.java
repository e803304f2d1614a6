/*
 * Listener on the raw ResultCallback type, so its onResult takes a plain Object.
 */
package com.nortafen.sdk.support.protocol.callback;

import com.nortafen.sdk.support.protocol.callback.model.LockIdentity;

public interface ReadingCallback extends ResultCallback {
}
