/*
 * Tracks, per device address, the last reported connection state and a committed state, so callers
 * can ask whether a device has moved since its last commit. setState records the current state, a
 * connection callback commits it and hasChanged compares the two. All of these lock on the
 * tracker.
 */
package com.nortafen.sdk.support.bluetooth.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.nortafen.sdk.support.bluetooth.gatt.DeviceConnectionListener;

import java.util.HashMap;

public class DeviceStateTracker implements DeviceConnectionListener {
    /**
     * Both fields start disconnected, so a newly seen device counts as unchanged until a state
     * other than disconnected arrives.
     */
    private static class DeviceState {
        private int committed;
        private int current;
        private DeviceState() {
            committed = BluetoothGatt.STATE_DISCONNECTED;
            current = BluetoothGatt.STATE_DISCONNECTED;
        }
    }

    private HashMap<String, DeviceState> states = new HashMap<String, DeviceState>();

    public synchronized void setState(final BluetoothDevice bluetoothDevice, final int state) {
        DeviceState tracked = stateOf(bluetoothDevice);

        if (tracked == null) {
            tracked = new DeviceState();
        }

        // A disconnect is committed at once, so reporting disconnected clears any pending change;
        // connected then disconnected leaves both fields disconnected and hasChanged false.
        if (state == BluetoothGatt.STATE_DISCONNECTED) {
            tracked.committed = state;
        }

        tracked.current = state;
        // Entries are keyed by address; a null device maps to a null key, which HashMap accepts.
        states.put(addressOf(bluetoothDevice), tracked);
    }

    public synchronized boolean hasChanged(final BluetoothDevice bluetoothDevice) {
        final DeviceState current = stateOf(bluetoothDevice);
        return current != null && current.committed != current.current;
    }

    @Override
    public synchronized void onDeviceConnected(final BluetoothDevice device) {
        // Connecting accepts whatever state was last set, so hasChanged turns false; a device
        // never passed to setState stays untracked.
        commit(device);
    }

    @Override
    public synchronized void onDeviceDisconnected(final BluetoothDevice device) { }

    private synchronized void commit(final BluetoothDevice bluetoothDevice) {
        final DeviceState current = stateOf(bluetoothDevice);
        if (current != null) {
            current.committed = current.current;
            states.put(addressOf(bluetoothDevice), current);
        }
    }


    private String addressOf(final BluetoothDevice bluetoothDevice) {
        return (bluetoothDevice != null) ? bluetoothDevice.getAddress() : null;
    }

    private DeviceState stateOf(final BluetoothDevice device) {
        return states.get(addressOf(device));
    }
}
