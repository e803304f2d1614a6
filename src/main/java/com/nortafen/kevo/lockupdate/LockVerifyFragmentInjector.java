/*
 * Static setter that assigns LockVerifyFragment's package-private connection field, overwriting
 * any earlier value.
 */
package com.nortafen.kevo.lockupdate;

import com.nortafen.kevo.bluetooth.LockConnection;

public final class LockVerifyFragmentInjector {
    public static void setBluetoothService(LockVerifyFragment fragment, LockConnection value) {
        fragment.bluetoothService = value;
    }
}
