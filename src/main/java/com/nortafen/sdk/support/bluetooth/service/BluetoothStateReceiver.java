package com.nortafen.sdk.support.bluetooth.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

/**
 * Follows the adapter's state: when Bluetooth goes off the service stops advertising and closes
 * its GATT server, and when it comes back on the service starts advertising again. Nothing is
 * sent before a controller has configured the service.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores every other broadcast, and any state change that arrives before a configuration
        // exists.
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                || BluetoothServiceController.getConfiguration() == null) {
            return;
        }

        Intent serviceIntent = new Intent(context, BluetoothService.class);
        // ERROR as the fallback sends a missing extra to the default branch, where it is ignored.
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            case BluetoothAdapter.STATE_ON:
                serviceIntent.setAction("com.nortafen.support.bluetooth.service.action.START_ADVERTISING");
                // A foreground start lets the service run while the app is in the background,
                // where a plain startService can be refused.
                ContextCompat.startForegroundService(context, serviceIntent);
                break;
            // Acting on TURNING_OFF rather than OFF stops advertising while the adapter is still
            // up.
            case BluetoothAdapter.STATE_TURNING_OFF:
                serviceIntent.setAction("com.nortafen.support.bluetooth.service.action.STOP_ADVERTISING");
                context.startService(serviceIntent);
                break;
            default:
                break;
        }
    }
}
