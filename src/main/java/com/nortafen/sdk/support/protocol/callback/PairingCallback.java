/*
 * No-payload listener whose Void result argument carries nothing beyond the call itself.
 */
package com.nortafen.sdk.support.protocol.callback;

public interface PairingCallback extends ResultCallback<Void> {
}
