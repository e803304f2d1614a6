package com.nortafen.presentation;

import kotlin.l;

/**
 * Lookup table from SyncStatus ordinals to switch case indices.
 */
@l(a = {1, 1, 13})
public final class BluetoothStateMapping {
    // Indexed by SyncStatus ordinal, giving 1 to 4 for the mapped values and 0 for any other
    // constant.
    public static final int[] $SwitchMap$com$unikey$presentation$SyncStatus = new int[SyncStatus.values().length];

    static {
        $SwitchMap$com$unikey$presentation$SyncStatus[SyncStatus.UNKNOWN_SERVER.ordinal()] = 1;
        $SwitchMap$com$unikey$presentation$SyncStatus[SyncStatus.UNKNOWN_BLUETOOTH.ordinal()] = 2;
        $SwitchMap$com$unikey$presentation$SyncStatus[SyncStatus.PARTIAL.ordinal()] = 3;
        $SwitchMap$com$unikey$presentation$SyncStatus[SyncStatus.COMPLETE.ordinal()] = 4;
    }
}
