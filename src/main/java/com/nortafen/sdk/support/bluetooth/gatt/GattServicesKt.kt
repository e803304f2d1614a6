/*
 * Builds the GATT services for a server. makeServices calls the supplied factory once per UUID and
 * adds a freshly built set of characteristics to each result. Every service gets the status, data,
 * command and state characteristics, and a slow device also gets a read/write characteristic on
 * GattUuids.errorUuid.
 */
package com.nortafen.sdk.support.bluetooth.gatt

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattService
import java.util.UUID

/**
 * Creates one GATT service per UUID, each with its own set of characteristics
 */
fun makeServices(
    uuids: List<UUID>,
    slowDevice: Boolean,
    serviceFactory: (uuid: UUID) -> BluetoothGattService
): List<BluetoothGattService> {

    return uuids.map {

        val service = serviceFactory(it)
        // Built inside the loop, so each service holds its own characteristic instances rather
        // than sharing them.
        val characteristics = makeCharacteristics(slowDevice)
        characteristics.forEach {
            service.addCharacteristic(it)
        }

        // Results keep the order of uuids, and an empty uuids list yields an empty list.
        service
    }
}

private fun makeCharacteristics(isSlowDevice: Boolean): Array<BluetoothGattCharacteristic> {

    val defaultCharactersitics = makeDefaultCharacteristics()

    // The branch tests the negation, so false gives four characteristics and true gives five.
    return when (!isSlowDevice) {
        true -> arrayOf<BluetoothGattCharacteristic>(*defaultCharactersitics)
        else -> arrayOf<BluetoothGattCharacteristic>(*defaultCharactersitics, makeSlowCharacteristic())
    }
}

private fun makeSlowCharacteristic(): BluetoothGattCharacteristic {
    return BluetoothGattCharacteristic(
        GattUuids.errorUuid,
        PROPERTY_READ or PROPERTY_WRITE,
        PERMISSION_READ or PERMISSION_WRITE
    )
}

private fun makeDefaultCharacteristics(): Array<BluetoothGattCharacteristic> {
    // Status is read-only, command is write-only, and data and state are read/write.
    return arrayOf(
        BluetoothGattCharacteristic(
            GattUuids.statusUuid,
            PROPERTY_READ,
            PERMISSION_READ // no authentication required for status reads
        ),
        BluetoothGattCharacteristic(
            GattUuids.dataUuid,
            PROPERTY_READ or PROPERTY_WRITE,
            PERMISSION_READ or PERMISSION_WRITE
        ),
        BluetoothGattCharacteristic(
            GattUuids.commandUuid,
            PROPERTY_WRITE,
            PERMISSION_WRITE
        ),
        BluetoothGattCharacteristic(
            GattUuids.stateUuid,
            PROPERTY_READ or PROPERTY_WRITE,
            PERMISSION_READ or PERMISSION_WRITE
        )
    )
}
