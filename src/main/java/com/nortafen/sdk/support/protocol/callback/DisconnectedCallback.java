/*
 * No-payload listener; LockConnection.close dispatches it with null after resetting its machines.
 */
package com.nortafen.sdk.support.protocol.callback;

public interface DisconnectedCallback extends ResultCallback<Void> {
}
