package com.nortafen.presentation;

import kotlin.Metadata;

/**
 * Lookup table from ConnectionState ordinals to switch case indices.
 */
@Metadata(mv = {1, 1, 13})
public final class BluetoothStateMapping {
    // Indexed by ConnectionState ordinal, giving 1 to 4 for the mapped values and 0 for any other
    // constant.
    public static final int[] $SwitchMap$com$unikey$presentation$SyncStatus = new int[ConnectionState.values().length];

    static {
        $SwitchMap$com$unikey$presentation$SyncStatus[ConnectionState.UNKNOWN_SERVER.ordinal()] = 1;
        $SwitchMap$com$unikey$presentation$SyncStatus[ConnectionState.UNKNOWN_BLUETOOTH.ordinal()] = 2;
        $SwitchMap$com$unikey$presentation$SyncStatus[ConnectionState.PARTIAL.ordinal()] = 3;
        $SwitchMap$com$unikey$presentation$SyncStatus[ConnectionState.COMPLETE.ordinal()] = 4;
    }
}
