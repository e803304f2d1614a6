/*
 * Creates the adapter wrapper, and a GATT server wrapper bound to a callback handler.
 */
package com.nortafen.sdk.support.bluetooth.adapter;

import com.nortafen.sdk.support.bluetooth.gatt.GattServerCallbackHandler;

public interface Factory {

    public Adapter createAdapter();

    public GattServer createGattServer(GattServerCallbackHandler callback);
}
