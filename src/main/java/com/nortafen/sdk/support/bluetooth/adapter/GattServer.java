/*
 * Wraps a GATT server: answering device requests, connecting to devices, adding and listing
 * services and closing, with isOpen telling whether the server can be used.
 */
package com.nortafen.sdk.support.bluetooth.adapter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface GattServer {

    public void sendResponse(
            BluetoothDevice device, int requestId, int offset, byte[] result);

    public boolean connect(BluetoothDevice device);

    public void close();

    public boolean addService(BluetoothGattService service);

    public boolean isOpen();

    public List<BluetoothGattService> getServices();
}
