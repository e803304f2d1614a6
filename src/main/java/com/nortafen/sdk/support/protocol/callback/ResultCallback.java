/*
 * Single-method listener; CallbackDispatcher calls onResult on its Handler's thread with each
 * posted value.
 */
package com.nortafen.sdk.support.protocol.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
