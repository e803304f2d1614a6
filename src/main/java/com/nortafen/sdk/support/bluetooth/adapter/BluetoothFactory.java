/*
 * Builds adapter and GATT server wrappers from the system Bluetooth manager taken from a context.
 * When the context is null or gives no manager, each method still returns a wrapper holding null,
 * which reports itself disabled or closed.
 */
package com.nortafen.sdk.support.bluetooth.adapter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.nortafen.sdk.support.bluetooth.gatt.GattServerCallbackHandler;

public class BluetoothFactory implements Factory {

    private Context appContext;
    private BluetoothManager bluetoothManager;

    public BluetoothFactory(Context context) {
        if (context != null) {
            // The application context is kept rather than the passed one, and is later handed to
            // openGattServer.
            appContext = context.getApplicationContext();
            bluetoothManager =
                    (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
    }

    @Override
    public Adapter createAdapter() {
        if (bluetoothManager != null) {
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            return new AdapterImpl(adapter);
        }
        return new AdapterImpl(null);
    }

    @Override
    public GattServer createGattServer(GattServerCallbackHandler callback) {
        if (bluetoothManager != null) {
            // If openGattServer gives null, GattServerImpl treats the server as closed and every
            // call on it does nothing.
            BluetoothGattServer serverImpl = bluetoothManager.openGattServer(appContext, callback);
            return new GattServerImpl(serverImpl);
        }
        return new GattServerImpl(null);
    }
}
