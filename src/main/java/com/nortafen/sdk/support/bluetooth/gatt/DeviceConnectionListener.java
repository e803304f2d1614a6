package com.nortafen.sdk.support.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;

/**
 * Expected to be implemented by classes that are responsible for handling device connections.
 * Will be notified about device connections and disconnections by {@link GattServerCallbackHandler}.
 */
public interface DeviceConnectionListener {
    /**
     * Called by the handler only once per address until that address disconnects.
     */
    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);
}
