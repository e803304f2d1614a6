package com.nortafen.sdk.support.bluetooth.adapter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

/**
 * A null server counts as closed, and every call becomes a no-op, returns false, or (for
 * getServices) returns an empty list.
 */
public class GattServerImpl implements GattServer {

    private BluetoothGattServer server;

    GattServerImpl(BluetoothGattServer server) {
        this.server = server;
    }

    @Override
    public void sendResponse(
            BluetoothDevice device, int requestId, int offset, byte[] result) {
        if (isOpen()) {
            // Always answers with GATT_SUCCESS; callers cannot send an error status through this
            // method.
            server.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, result);
        }
    }

    @Override
    public boolean connect(BluetoothDevice device) {
        // false means connect directly rather than waiting for the device to come into range.
        return isOpen() && server.connect(device, false);
    }

    @Override
    public void close() {
        if (isOpen()) {
            server.close();
        }
    }

    @Override
    public boolean addService(BluetoothGattService service) {
        return isOpen() && server.addService(service);
    }

    @Override
    public boolean isOpen() {
        return server != null;
    }

    @Override
    public List<BluetoothGattService> getServices() {
        // Like the other methods, this checks isOpen; a null server yields an empty list.
        if (!isOpen()) {
            return new ArrayList<>();
        }
        return server.getServices();
    }
}
