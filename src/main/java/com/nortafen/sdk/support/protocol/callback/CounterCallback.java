/*
 * Listener that receives a Counter holding one int count.
 */
package com.nortafen.sdk.support.protocol.callback;

import com.nortafen.sdk.support.protocol.callback.model.Counter;

public interface CounterCallback extends ResultCallback<Counter> {

}
