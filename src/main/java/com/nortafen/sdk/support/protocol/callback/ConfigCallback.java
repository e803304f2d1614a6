/*
 * Listener that receives an ErrorResultEvent as its result.
 */
package com.nortafen.sdk.support.protocol.callback;

import com.nortafen.sdk.support.protocol.callback.model.ErrorResultEvent;

public interface ConfigCallback extends ResultCallback<ErrorResultEvent> {
}
