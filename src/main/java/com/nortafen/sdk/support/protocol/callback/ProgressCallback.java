/*
 * Listener that receives a Timer2 value holding one int duration.
 */
package com.nortafen.sdk.support.protocol.callback;

import com.nortafen.sdk.support.protocol.callback.model.Timer2;

public interface ProgressCallback extends ResultCallback<Timer2> {
}
