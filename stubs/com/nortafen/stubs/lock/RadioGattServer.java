/*
 * Stand-in for the Bluetooth LE lock device: the phone's GATT server on the stand-in radio. It
 * holds the services the app registers and hands each response the app sends to the lock whose
 * request it answers; connect() asks a lock in range to connect, as the platform does.
 */
package com.nortafen.stubs.lock;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import com.nortafen.sdk.support.bluetooth.adapter.GattServer;
import com.nortafen.sdk.support.bluetooth.gatt.GattServerCallbackHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class RadioGattServer implements GattServer {

    private final GattServerCallbackHandler callbacks;
    private final List<BluetoothGattService> services = new CopyOnWriteArrayList<>();
    private final Map<Integer, byte[]> responses = new ConcurrentHashMap<>();
    private volatile boolean open = true;

    RadioGattServer(GattServerCallbackHandler callbacks) {
        this.callbacks = callbacks;
    }

    GattServerCallbackHandler callbacks() {
        return callbacks;
    }

    /** The value the app answered the given request with, or null if it did not answer. */
    byte[] takeResponse(int requestId) {
        return responses.remove(requestId);
    }

    @Override
    public void sendResponse(BluetoothDevice device, int requestId, int offset, byte[] result) {
        if (open) {
            responses.put(requestId, result == null ? new byte[0] : result);
        }
    }

    @Override
    public boolean connect(BluetoothDevice device) {
        StandInLock lock = LockRadio.lockAt(device.getAddress());
        if (!open || lock == null) {
            return false;
        }
        lock.connectTo(this, device);
        return true;
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public boolean addService(BluetoothGattService service) {
        // The service is added at once, and onServiceAdded is never called. Android adds services
        // asynchronously and reports each one through that callback.
        return open && services.add(service);
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public List<BluetoothGattService> getServices() {
        return services;
    }
}
