/*
 * Holds the characteristic UUIDs that GattServerCallbackHandler matches; it compares only their
 * most significant 64 bits, so the constants it uses must differ in that half.
 */
package com.nortafen.sdk.support.bluetooth.gatt;

import java.util.UUID;

/**
 * Contains UUIDs for GATT characteristics we'll be using.
 */
public class GattUuids {
    public static final UUID dataUuid = UUID.fromString("00000979-0000-1000-8000-00805F9B34FB");
    public static final UUID statusUuid = UUID.fromString("00000989-0000-1000-8000-00805F9B34FB");
    public static final UUID commandUuid = UUID.fromString("00000999-0000-1000-8000-00805F9B34FB");
    public static final UUID stateUuid = UUID.fromString("00000959-0000-1000-8000-00805F9B34FB");
    public static final UUID errorUuid = UUID.fromString("0000969-0000-1000-8000-00805F9B34FB");
}
