/*
 * View side of the Bluetooth prompt: it shows a rationale or requests enabling, and reports each
 * user choice back through its callback.
 */
package com.nortafen.kevo.fragments.bluetooth;

interface BluetoothContract {

    void showRationale(RationaleCallback callback);
    void requestEnable(EnableCallback callback);

    interface RationaleCallback {
        void onRationaleResult(boolean shouldRequestEnable);
    }

    interface EnableCallback {
        void onEnableResult(boolean shouldRequestEnable);
    }
}
