/*
 * No-payload listener; LockConnection.open dispatches it with null after starting its state
 * machines.
 */
package com.nortafen.sdk.support.protocol.callback;

public interface ConnectedCallback extends ResultCallback<Void> {
}
